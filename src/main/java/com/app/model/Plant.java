/*
 * JPA entity for a plant with a name, description and price. The id is generated by the
 * persistence provider on save and has no setter, so it exists only after saving.
 */
package com.app.model;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

@Entity
public class Plant {

	@Id
	@GeneratedValue
	Long id;

	String name;
	String description;
	BigDecimal price;

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public BigDecimal getPrice() {
		return price;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPrice(BigDecimal price) {
		this.price = price;
	}

}
