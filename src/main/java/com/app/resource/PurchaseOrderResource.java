/*
 * Hypermedia view of a purchase order. It carries the order's fields and class-level annotations
 * that declare two queries (filter and sort, both on endDate) and the commands that change an
 * order's status. Each command's precondition names the Status value or values in which it
 * applies, so the command list follows the lifecycle in Status. PurchaseOrderService reads
 * incoming instances of this class for plant, dates and id.
 */
package com.app.resource;

import com.app.annotations.CJCommand;
import com.app.annotations.CJCommands;
import com.app.annotations.CJQueries;
import com.app.annotations.CJQuery;
import com.app.annotations.CJson;
import com.app.annotations.CJsonRel;
import com.app.controllers.PurchaseOrderController;
import com.app.model.Status;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;
import java.time.LocalDate;

import util.ResourceSupport;

/**
 * Each query's hrefsuffix is added to the resource path, and endDate is the only input it takes.
 */
@CJQueries({
	@CJQuery(rel="filter",prompt="Filter by endDate",data=@CJson(name="endDate",prompt="End Date",access=JsonProperty.Access.AUTO),hrefsuffix = "/filterbyenddate"),
    @CJQuery(rel="sort",prompt="Sort By endDate",data=@CJson(name="endDate",prompt="End Date",access=JsonProperty.Access.AUTO),hrefsuffix = "/sortbyenddate"),
  })
@CJCommands({
	// Two commands share rel "update" (requestextension on APPROVED, updatepo on REJECTED), and
	// two share rel "reject" (rejectpo on PENDING, rejectplant on PLANTDISPATCHED). Only their
	// href and precondition tell them apart. returnplant is the one command that lists two
	// preconditions.
	@CJCommand(href="/{id}/approvepo", precondition="PENDING", name="Approve",prompt="Approve PO", rel="approve",
	data=@CJson(access=JsonProperty.Access.AUTO,name="id",prompt="id")),

	@CJCommand(href="/{id}/rejectpo", precondition="PENDING", name="Reject",prompt="Reject PO", rel="reject",
	data=@CJson(access=JsonProperty.Access.AUTO,name="id",prompt="id")),

	@CJCommand(href="/{id}/requestextension", precondition="APPROVED", name="Update",prompt="Update PO", rel="update",
	data=@CJson(access=JsonProperty.Access.AUTO,name="id",prompt="id")),

	@CJCommand(href="/{id}/updatepo", precondition="REJECTED", name="Update",prompt="Update PO", rel="update",
	data=@CJson(access=JsonProperty.Access.AUTO,name="id",prompt="id")),
	
	@CJCommand(href="/{id}/dispatchplant", precondition="APPROVED", name="Dispatch", prompt="Dispatch PO", rel="dispatch",
	data=@CJson(access=JsonProperty.Access.AUTO,name="id",prompt="id")),
	
	@CJCommand(href="/{id}/rejectplant", precondition="PLANTDISPATCHED", name="Reject", prompt="Reject Plant", rel="reject",
	data=@CJson(access=JsonProperty.Access.AUTO,name="id",prompt="id")),
	
	@CJCommand(href="/{id}/deliverplant", precondition="PLANTDISPATCHED", name="Deliver", prompt="Deliver PO", rel="deliver",
	data=@CJson(access=JsonProperty.Access.AUTO,name="id",prompt="id")),
	
	@CJCommand(href="/{id}/returnplant", precondition={"PLANTDELIVERED","PLANTREJECTED"}, name="Return", prompt="Return PO", rel="return",
	data=@CJson(access=JsonProperty.Access.AUTO,name="id",prompt="id")),

	@CJCommand(href="/{id}/closepo", precondition="APPROVED", name="Close", prompt="Close PO", rel="close",
	data=@CJson(access=JsonProperty.Access.AUTO,name="id",prompt="id")),
	
	@CJCommand(href="/{id}/invoice", precondition="PLANTRETURNED", name="Invoice", prompt="Invoice PO", rel="invoice",
	data=@CJson(access=JsonProperty.Access.AUTO,name="id",prompt="id")),
	
})
public class PurchaseOrderResource extends ResourceSupport<Long> {
	
	// Declared READ_ONLY, unlike the AUTO of most other fields. The service's getStatus uses this
	// id to find the stored order.
	@CJson(name="id",prompt="ID",access=JsonProperty.Access.READ_ONLY)
	public Long id;
	
	// The service reads this plant's id for its availability check, so create and update requests
	// need it set.
	@CJsonRel(name="plant",prompt="Plant",rel="Plant")
	public PlantResource plant;
	

	// Together with endDate, this sets both the availability range and the day count that cost is
	// multiplied by.
	@CJson(name="startDate",prompt="Start Date",access=JsonProperty.Access.AUTO)
	public LocalDate startDate;
	
	@CJson(name="endDate",prompt="End Date",access=JsonProperty.Access.AUTO)
	public LocalDate endDate;

	@CJson(name="createdDate",prompt="Created Date",access=JsonProperty.Access.AUTO)
	public LocalDate createdDate;
	
	
	// The service's create and update paths ignore any cost sent here and recompute it from the
	// plant price and dates.
	@CJson(name="cost",prompt="Cost",access=JsonProperty.Access.AUTO)
	public BigDecimal cost;
	
	// Declared READ_WRITE, while transitions in the service set status themselves and never read
	// it from the resource.
	@CJson(name="status",prompt="Status",access=JsonProperty.Access.READ_WRITE)
	public Status status;

	public PurchaseOrderResource() {
		super(PurchaseOrderController.class);
	}

	// Overrides the Long-typed id accessor that ResourceSupport<Long> requires.
	@Override
	public Long getId() {
		return id;
	}

	public PlantResource getPlant() {
		return plant;
	}

	public LocalDate getStartDate() {
		return startDate;
	}

	public LocalDate getEndDate() {
		return endDate;
	}

	public LocalDate getCreatedDate() {
		return createdDate;
	}

	public BigDecimal getCost() {
		return cost;
	}

	public Status getStatus() {
		return status;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setPlant(PlantResource plant) {
		this.plant = plant;
	}

	public void setStartDate(LocalDate startDate) {
		this.startDate = startDate;
	}

	public void setEndDate(LocalDate endDate) {
		this.endDate = endDate;
	}

	public void setCreatedDate(LocalDate createdDate) {
		this.createdDate = createdDate;
	}

	public void setCost(BigDecimal cost) {
		this.cost = cost;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

}
