/*
 * Lifecycle states a purchase order's status field moves through.
 */
package com.app.model;

public enum Status {
	APPROVED,PENDING,REJECTED,
	PLANTDELIVERED,PLANTDISPATCHED,PLANTRETURNED,
	INVOICED,CLOSED,PENDING_UPDATE,PLANTREJECTED,
}
