/*
 * Integration tests that drive PlantController through MockMvc over the full application context
 * and check the Collection+JSON it returns. @Transactional rolls each test back, so plants saved
 * in one test never reach another, and counts such as hasSize(3) hold. Request bodies are
 * Collection+JSON templates. Response data is read by index in the order id, name, description,
 * cost.
 */
package com.app.controllers;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.hasSize;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.app.Application;
import com.app.model.Plant;
import com.app.repository.PlantRepository;

import java.math.BigDecimal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.SpringApplicationConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@SpringApplicationConfiguration(Application.class)
@WebAppConfiguration
@Transactional
public class PlantControllerTest {

	/**
	 * Builds a template body with the given name and cost and a fixed description. All values are
	 * sent as strings for the server to parse.
	 */
	static String template(String name, String cost) {
		return "{\"template\":{\"data\":[{\"name\":\"name\",\"value\":\"" + name
				+ "\"},{\"name\":\"description\",\"value\":\"1.5 t\"},{\"name\":\"cost\",\"value\":\"" + cost + "\"}]}}";
	}

	@Autowired
	WebApplicationContext context;

	@Autowired
	PlantRepository plantRepo;

	MockMvc mvc;

	@Before
	public void setUp() {
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
	}

	/**
	 * Saves a plant priced 100.00 and returns the saved entity, whose id is set by then.
	 */
	Plant plant(String name) {
		Plant plant = new Plant();
		plant.setName(name);
		plant.setPrice(new BigDecimal("100.00"));
		return plantRepo.save(plant);
	}

	/**
	 * The POST response lists the new plant. Its item data includes id, but the template leaves it
	 * out because id is READ_ONLY. A cost of 100.00 comes back as the number 100.0.
	 */
	@Test
	public void createsAndListsPlantsWithTemplateWithoutId() throws Exception {
		mvc.perform(post("/api/plants").content(template("Excavator", "100.00"))).andExpect(status().isOk())
				.andExpect(jsonPath("$.collection.href").value("/api/plants"))
				.andExpect(jsonPath("$.collection.links[0].rel").value("plants"))
				.andExpect(jsonPath("$.collection.items[0].data[*].name").value(contains("id", "name", "description", "cost")))
				.andExpect(jsonPath("$.collection.items[0].data[3].value").value(100.0))
				.andExpect(jsonPath("$.collection.template.data[*].name").value(contains("name", "description", "cost")));
	}

	/**
	 * EXCAV matches Excavator and Mini excavator but not Dumper, so the name filter is a
	 * case-insensitive substring match. With no filter, all three plants return.
	 */
	@Test
	public void filtersByNameIgnoringCase() throws Exception {
		plant("Excavator");
		plant("Mini excavator");
		plant("Dumper");
		mvc.perform(get("/api/plants?name=EXCAV"))
				.andExpect(jsonPath("$.collection.items[*].data[1].value").value(contains("Excavator", "Mini excavator")));
		mvc.perform(get("/api/plants")).andExpect(jsonPath("$.collection.items", hasSize(3)));
	}

	/**
	 * PUT replaces the name and the cost; data[1] holds the name and data[3] the cost.
	 */
	@Test
	public void updatesPlant() throws Exception {
		Plant plant = plant("Excavator");
		mvc.perform(put("/api/plants/" + plant.getId()).content(template("Dumper", "75.50")))
				.andExpect(jsonPath("$.collection.items[0].data[1].value").value("Dumper"))
				.andExpect(jsonPath("$.collection.items[0].data[3].value").value(75.5));
	}

	/**
	 * The DELETE response lists only the plant that remains.
	 */
	@Test
	public void deletesPlant() throws Exception {
		Plant plant = plant("Excavator");
		plant("Dumper");
		mvc.perform(delete("/api/plants/" + plant.getId()))
				.andExpect(jsonPath("$.collection.items[*].data[1].value").value(contains("Dumper")));
	}

	/**
	 * A GET for one plant returns just that item and no template, even while another plant is
	 * stored.
	 */
	@Test
	public void getsOnePlantWithoutTemplate() throws Exception {
		plant("Excavator");
		Plant plant = plant("Dumper");
		mvc.perform(get("/api/plants/" + plant.getId()))
				.andExpect(jsonPath("$.collection.items[*].href").value(contains("/api/plants/" + plant.getId())))
				.andExpect(jsonPath("$.collection.template").doesNotExist());
	}

}
