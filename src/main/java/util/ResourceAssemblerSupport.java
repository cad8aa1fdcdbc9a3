package util;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import net.hamnaberg.json.Item;

/**
 * Base for assemblers: creates the resource and turns models into Collection+JSON items. The
 * resource itself is bound to its controller.
 */
public abstract class ResourceAssemblerSupport<T, D extends ResourceSupport<?>> implements ResourceAssembler<T, D> {

	private final Class<D> resourceType;

	public ResourceAssemblerSupport(Class<?> controllerClass, Class<D> resourceType) {
		this.resourceType = resourceType;
	}

	// The caller sets the id on the new resource, which then gives its item href.
	protected D createResourceWithId(Object id, T entity) {
		try {
			return resourceType.newInstance();
		} catch (InstantiationException | IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	public List<Item> toItems(Iterable<? extends T> entities) throws IllegalAccessException, URISyntaxException {
		List<Item> items = new ArrayList<>();
		for (T entity : entities) {
			items.add(toResource(entity).toItem());
		}
		return items;
	}

}
