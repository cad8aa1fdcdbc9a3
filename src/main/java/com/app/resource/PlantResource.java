/*
 * Collection+JSON view of a Plant, bound to PlantController, whose @CJLink supplies the collection
 * and item hrefs. ResourceSupport reads these public fields by reflection: each appears in items,
 * and all but the read-only id appear in the template.
 */
package com.app.resource;

import com.app.annotations.CJson;
import com.app.controllers.PlantController;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

import util.ResourceSupport;

public class PlantResource extends ResourceSupport<Long> {

	@CJson(name="id",prompt="ID",access=JsonProperty.Access.READ_ONLY)
	public Long id;

	@CJson(name="name",prompt="Name",access=JsonProperty.Access.AUTO)
	public String name;

	@CJson(name="description",prompt="Description",access=JsonProperty.Access.AUTO)
	public String description;

	// Sent and read under the name "cost", as PlantResourceAssembler.tomodel reads it.
	@CJson(name="cost",prompt="Cost",access=JsonProperty.Access.AUTO)
	public BigDecimal price;

	public PlantResource() {
		super(PlantController.class);
	}

	/**
	 * Supplies the id appended to the controller href, giving item hrefs such as /api/plants/7.
	 */
	@Override
	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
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
