/*
 * Static helpers that parse a Collection+JSON template body into properties keyed by name, then
 * read one of them as a string or as an ISO date.
 */
package util;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Map;

import net.hamnaberg.json.Property;
import net.hamnaberg.json.parser.CollectionParser;

/**
 * Reads the properties of a Collection+JSON template sent as a request body.
 */
public class CollectionParserHelper {

	public static Map<String, Property> getProperties(String collection) throws IOException {
		return new CollectionParser().parseTemplate(collection).getDataAsMap();
	}

	/**
	 * A name missing from the map throws a NullPointerException rather than returning null.
	 */
	public static String getPropertyValue(Map<String, Property> properties, String name) {
		return properties.get(name).getValue().get().asString();
	}

	public static LocalDate getLocalDate(Map<String, Property> properties, String name) {
		return LocalDate.parse(getPropertyValue(properties, name));
	}

}
