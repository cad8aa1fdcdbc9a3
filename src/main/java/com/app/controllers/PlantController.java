/*
 * Serves plant CRUD over /api/plants, with request bodies and responses passed as strings. Each
 * write runs the body through the assembler's tomodel onto a new or stored Plant and saves it
 * through PlantRepository. It then replies with getPlants, so every write returns the whole plant
 * collection rendered by PlantResource.toCollections. Reads go from the repository through the
 * assembler's toItems to toCollections.
 */
package com.app.controllers;

import app.assemblers.PlantResourceAssembler;

import com.app.annotations.CJLink;
import com.app.model.Plant;
import com.app.repository.PlantRepository;
import com.app.resource.PlantResource;
import com.mysema.query.types.Predicate;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.querydsl.binding.QuerydslPredicate;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/plants")
@CJLink(name = "plant", prompt = "Plants", rel = "plants", href = "/api/plants")
public class PlantController {

	@Autowired
	PlantRepository plantrepo;
	/**
	 * Created here with new rather than autowired.
	 */
	private PlantResourceAssembler plantResourceAssembler = new PlantResourceAssembler();
	
	@RequestMapping(method = RequestMethod.GET, path = "")
	public String getPlants(@QuerydslPredicate(root = Plant.class) Predicate predicate) throws Exception {
		PlantResource plant= new PlantResource();
		return plant.toCollections(plantResourceAssembler.toItems(plantrepo.findAll(predicate)));
	}

	@RequestMapping(method = RequestMethod.POST)
	public String createPlant(@RequestBody String collection) throws Exception {
		System.out.println("New Plant Created" + collection);
		Plant plant = new Plant();
		plantResourceAssembler.tomodel(plant, collection);
		plant = plantResourceAssembler.tomodel(plant, collection);
		plantrepo.save(plant);
		return getPlants(null);
	}

	@RequestMapping(method = RequestMethod.PUT, value = "/{id}")
	public String updatePlant(@PathVariable Long id, @RequestBody String collection) throws Exception {
		System.out.println("Plant Updated" + id);
		// findOne returns null for an unknown id, and tomodel then throws a NullPointerException
		// on its first setter.
		Plant plant = plantrepo.findOne(id);
		plantResourceAssembler.tomodel(plant, collection);
		plant = plantResourceAssembler.tomodel(plant, collection);
		plantrepo.save(plant);
		return getPlants(null);
	}

	@RequestMapping(method = RequestMethod.DELETE, value = "/{id}")
	public String deletePlant(@PathVariable("id") Long id) throws Exception {
		System.out.println("Plant Deleted" + id);
		Plant plant = plantrepo.findOne(id);
		plantrepo.delete(plant);
		return getPlants(null);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/{id}")
	public String getSinglePlant(@PathVariable("id") Long id) throws Exception {
		System.out.println("Plant Retrieved" + id);
		PlantResource plantResource = new PlantResource();
		ArrayList<Plant> plants = new ArrayList<Plant>();
		// Wraps the one plant in a list so single items render with the same collection format.
		plants.add(plantrepo.findOne(id));
		return plantResource.toCollections(plantResourceAssembler.toItems(plants), null);
	}

}
