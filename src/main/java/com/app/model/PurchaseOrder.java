/*
 * JPA entity for a booking of one plant between a start and an end date, with its creation date,
 * cost and status. The id is generated on save and has no setter. The plant is a many-to-one
 * reference, so many orders can share one plant, and it may stay null, as orders created from a
 * template have none. Cost and status are set from outside this class.
 */
package com.app.model;

import java.math.BigDecimal;
import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class PurchaseOrder {

	@Id
	@GeneratedValue
	Long id;

	@ManyToOne
	Plant plant;

	LocalDate startDate;
	LocalDate endDate;
	LocalDate createdDate;
	BigDecimal cost;
	Status status;

	public Long getId() {
		return id;
	}

	public Plant getPlant() {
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

	public void setPlant(Plant plant) {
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
