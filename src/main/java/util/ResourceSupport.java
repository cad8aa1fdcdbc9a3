/*
 * Items come from toItem, which ResourceAssemblerSupport.toItems calls once per entity, and
 * toCollections on any resource of the type then wraps them into the final JSON string. The only
 * state is the @CJLink read once in the constructor, and every href is built from it. Fields are
 * found with getDeclaredFields, so only fields declared on the concrete subclass count. They must
 * be accessible to field.get, which is why PlantResource makes them public.
 */
package util;

import com.app.annotations.CJCommand;
import com.app.annotations.CJLink;
import com.app.annotations.CJQuery;
import com.app.annotations.CJson;
import com.app.annotations.CJsonRel;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.hamnaberg.funclite.Optional;
import net.hamnaberg.json.Collection;
import net.hamnaberg.json.Item;
import net.hamnaberg.json.Link;
import net.hamnaberg.json.Property;
import net.hamnaberg.json.Query;
import net.hamnaberg.json.Template;
import net.hamnaberg.json.extension.Extension;

/**
 * A resource bound to the controller whose @CJLink gives its collection href. It renders itself
 * as a Collection+JSON item from its @CJson and @CJsonRel fields and its class's @CJCommand and
 * @CJQuery annotations.
 */
public abstract class ResourceSupport<ID> {

	// Adds the "commands" member to an item.
	private static final Extension<JsonNode> COMMANDS = new Extension<JsonNode>() {
		// Reads the commands array back out of an item's JSON when an item is parsed.
		@Override
		public JsonNode extract(ObjectNode node) {
			return node.get("commands");
		}

		@Override
		public Map<String, JsonNode> apply(JsonNode commands) {
			return Collections.singletonMap("commands", commands);
		}
	};

	private final CJLink link;

	public ResourceSupport(Class<?> controller) {
		this.link = controller.getAnnotation(CJLink.class);
	}

	public abstract ID getId();

	public String toCollections(List<Item> items) throws IllegalAccessException, URISyntaxException {
		List<CJson> fields = new ArrayList<>();
		for (Field field : getClass().getDeclaredFields()) {
			CJson cj = field.getAnnotation(CJson.class);
			if (cj != null && cj.access() != JsonProperty.Access.READ_ONLY) {
				fields.add(cj);
			}
		}
		return toCollections(items, Template.create(templateOf(fields)));
	}

	public String toCollections(List<Item> items, Template template) throws IllegalAccessException, URISyntaxException {
		List<Query> queries = new ArrayList<>();
		for (CJQuery query : getClass().getAnnotationsByType(CJQuery.class)) {
			queries.add(Query.create(new URI(link.href() + query.hrefsuffix()), query.rel(), Optional.some(query.prompt()),
					templateOf(Arrays.asList(query.data()))));
		}
		Collection.Builder builder = Collection.builder(new URI(link.href()))
				.addLink(Link.create(new URI(link.href()), link.rel(), Optional.some(link.prompt()), Optional.some(link.name())))
				.addItems(items).addQueries(queries);
		if (template != null) {
			builder.withTemplate(template);
		}
		return builder.build().toString();
	}

	public URI itemHref() throws URISyntaxException {
		return new URI(link.href() + "/" + getId());
	}

	public Item toItem() throws IllegalAccessException, URISyntaxException {
		Item.Builder builder = Item.builder(itemHref());
		Object status = null;
		for (Field field : getClass().getDeclaredFields()) {
			CJson cj = field.getAnnotation(CJson.class);
			CJsonRel rel = field.getAnnotation(CJsonRel.class);
			Object value = field.get(this);
			if (cj != null && cj.access() != JsonProperty.Access.WRITE_ONLY) {
				builder.addProperty(Property.value(cj.name(), Optional.some(cj.prompt()), value));
				if (cj.name().equals("status")) {
					status = value;
				}
			}
			// Null references are skipped, so an order without a plant has no links. A non-null
			// value must be a ResourceSupport or the cast fails.
			if (rel != null && value != null) {
				builder.addLink(Link.create(((ResourceSupport<?>) value).itemHref(), rel.rel(), Optional.some(rel.prompt()),
						Optional.some(rel.name())));
			}
		}
		ArrayNode commands = JsonNodeFactory.instance.arrayNode();
		// A command is added only when its precondition list contains status.toString(), so with
		// no status field nothing matches. Its href is link.href() plus command.href() with {id}
		// replaced, which yields paths such as /api/pos/{order id}/approvepo in the tests.
		for (CJCommand command : getClass().getAnnotationsByType(CJCommand.class)) {
			if (status != null && Arrays.asList(command.precondition()).contains(status.toString())) {
				ObjectNode node = commands.addObject();
				node.put("href", link.href() + command.href().replace("{id}", String.valueOf(getId())));
				node.put("rel", command.rel());
				node.put("name", command.name());
				node.put("prompt", command.prompt());
				// Reuses the data array of a built template, so command fields have the same name
				// and prompt shape as template fields.
				node.set("data", Template.create(templateOf(Arrays.asList(command.data()))).asJson().get("data"));
			}
		}
		// The array is attached even when it is empty, so every item carries a commands member.
		return builder.build().apply(commands, COMMANDS);
	}

	// One template property (name, prompt) per annotation.
	private static List<Property> templateOf(List<CJson> data) {
		List<Property> properties = new ArrayList<>();
		for (CJson cj : data) {
			properties.add(Property.template(cj.name(), Optional.some(cj.prompt())));
		}
		return properties;
	}

}
