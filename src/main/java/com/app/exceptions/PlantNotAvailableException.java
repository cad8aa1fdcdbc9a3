/*
 * Checked exception naming a plant id; @ResponseStatus makes Spring answer 409 Conflict when it
 * escapes a handler, as overlapping bookings do in the tests.
 */
package com.app.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.CONFLICT)
public class PlantNotAvailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public PlantNotAvailableException(Long id) {
		super("Plant not available: " + id);
	}

}
