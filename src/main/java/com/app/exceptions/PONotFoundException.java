/*
 * Checked exception for a missing purchase order; @ResponseStatus makes Spring answer 404 when it
 * escapes a handler.
 */
package com.app.exceptions;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(HttpStatus.NOT_FOUND)
public class PONotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public PONotFoundException(Long id) {
		super("Purchase order not found: " + id);
	}

}
