/*
 * Integration tests that drive the purchase-order endpoints through MockMvc over the full context.
 * They cover listing with status-dependent commands, template create and update, delete, lookups,
 * end-date queries, the domain-model header that invokes service operations by name, plant
 * availability, lifecycle transitions and repricing. @Transactional rolls back each test, and
 * setUp saves one plant priced 100.00 that every order here references. Because requests run
 * inside the test's transaction, assertions can read the saved order objects directly after a
 * request.
 */
package com.app.controllers;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.empty;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.app.Application;
import com.app.model.Plant;
import com.app.model.PurchaseOrder;
import com.app.model.Status;
import com.app.repository.PlantRepository;
import com.app.repository.PurchaseOrderRepository;
import com.app.services.PurchaseOrderService;

import java.math.BigDecimal;
import java.time.LocalDate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.SpringApplicationConfiguration;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

@RunWith(SpringJUnit4ClassRunner.class)
@SpringApplicationConfiguration(Application.class)
@WebAppConfiguration
@Transactional
public class PurchaseOrderControllerTest {

	/**
	 * Template body with a fixed cost of 250.00 and fixed start and created dates; only the end
	 * date and the status vary. It names no plant, so orders made from it have none.
	 */
	static String template(String endDate, String status) {
		return "{\"template\":{\"data\":[{\"name\":\"cost\",\"value\":\"250.00\"},{\"name\":\"startDate\",\"value\":\"2027-02-01\"},"
				+ "{\"name\":\"endDate\",\"value\":\"" + endDate + "\"},{\"name\":\"createdDate\",\"value\":\"2027-01-20\"},"
				+ "{\"name\":\"status\",\"value\":\"" + status + "\"}]}}";
	}

	/**
	 * Plain JSON, not Collection+JSON: the plant by id plus start and end dates. It is used for
	 * service commands and for the updatepo and requestextension actions.
	 */
	static String booking(Plant plant, String start, String end) {
		return "{\"plant\":{\"id\":" + plant.getId() + "},\"startDate\":\"" + start + "\",\"endDate\":\"" + end + "\"}";
	}

	@Autowired
	WebApplicationContext context;

	@Autowired
	PlantRepository plantRepo;

	@Autowired
	PurchaseOrderRepository poRepo;

	@Autowired
	PurchaseOrderService poService;

	MockMvc mvc;

	Plant plant;

	@Before
	public void setUp() {
		mvc = MockMvcBuilders.webAppContextSetup(context).build();
		plant = new Plant();
		plant.setName("Excavator");
		plant.setPrice(new BigDecimal("100.00"));
		plant = plantRepo.save(plant);
	}

	/**
	 * Saves an order on the shared plant with a fixed start date; cost and created date stay null.
	 */
	PurchaseOrder order(Status status, String endDate) {
		PurchaseOrder po = new PurchaseOrder();
		po.setPlant(plant);
		po.setStartDate(LocalDate.parse("2027-02-01"));
		po.setEndDate(LocalDate.parse(endDate));
		po.setStatus(status);
		return poRepo.save(po);
	}

	/**
	 * The domain-model header names the service operation and the body is its argument. Every call
	 * here posts to /api/pos/1, whichever order it targets.
	 */
	ResultActions command(String header, String body) throws Exception {
		return mvc.perform(post("/api/pos/1").header("domain-model", header).content(body));
	}

	@Test
	public void listsOrdersWithTheCommandsTheirStatusAllows() throws Exception {
		PurchaseOrder pending = order(Status.PENDING, "2027-02-04");
		order(Status.APPROVED, "2027-02-04");
		order(Status.INVOICED, "2027-02-04");
		mvc.perform(get("/api/pos"))
				.andExpect(jsonPath("$.collection.items[0].href").value("/api/pos/" + pending.getId()))
				.andExpect(jsonPath("$.collection.items[0].links[0].href").value("/api/plants/" + plant.getId()))
				.andExpect(jsonPath("$.collection.items[0].commands[*].href").value(contains(
						"/api/pos/" + pending.getId() + "/approvepo", "/api/pos/" + pending.getId() + "/rejectpo")))
				.andExpect(jsonPath("$.collection.items[1].commands[*].rel").value(contains("update", "dispatch", "close")))
				.andExpect(jsonPath("$.collection.items[2].commands").value(empty()))
				.andExpect(jsonPath("$.collection.queries[*].href").value(contains("/api/pos/filterbyenddate", "/api/pos/sortbyenddate")))
				.andExpect(jsonPath("$.collection.template.data[*].name").value(contains("startDate", "endDate", "createdDate", "cost", "status")));
	}

	/**
	 * The values read as id, start, end, created date, cost as the number 250.0, then status.
	 * Links are absent because a null plant produces no link.
	 */
	@Test
	public void createsOrderWithoutPlantFromTemplate() throws Exception {
		mvc.perform(post("/api/pos").content(template("2027-02-04", "PENDING")))
				.andExpect(jsonPath("$.collection.items[0].data[*].value").value(contains(
						poRepo.findAll().get(0).getId().intValue(), "2027-02-01", "2027-02-04", "2027-01-20", 250.0, "PENDING")))
				.andExpect(jsonPath("$.collection.items[0].links").doesNotExist());
	}

	/**
	 * The PUT's changes show on po without reloading, since the request runs in the test's
	 * transaction on the same managed entity.
	 */
	@Test
	public void updatesOrderFromTemplate() throws Exception {
		PurchaseOrder po = order(Status.PENDING, "2027-02-04");
		mvc.perform(put("/api/pos/" + po.getId()).content(template("2027-02-09", "APPROVED")));
		assertEquals(LocalDate.parse("2027-02-09"), po.getEndDate());
		assertEquals(Status.APPROVED, po.getStatus());
	}

	/**
	 * Deleting keeps the order and sets it to REJECTED; data[5] holds the status.
	 */
	@Test
	public void deleteRejectsOrder() throws Exception {
		PurchaseOrder po = order(Status.PENDING, "2027-02-04");
		mvc.perform(delete("/api/pos/" + po.getId())).andExpect(jsonPath("$.collection.items[0].data[5].value").value("REJECTED"));
	}

	/**
	 * An unknown id yields 404, the status that PONotFoundException maps to.
	 */
	@Test
	public void getsOneOrderOrNotFound() throws Exception {
		order(Status.PENDING, "2027-02-04");
		PurchaseOrder po = order(Status.APPROVED, "2027-02-04");
		mvc.perform(get("/api/pos/" + po.getId()))
				.andExpect(jsonPath("$.collection.items[*].href").value(contains("/api/pos/" + po.getId())))
				.andExpect(jsonPath("$.collection.template").doesNotExist());
		mvc.perform(get("/api/pos/999999")).andExpect(status().isNotFound());
	}

	/**
	 * The filter matches the end date exactly, and omitting endDate gives a 400. Sorting puts the
	 * earlier end date first, even though that order was saved second.
	 */
	@Test
	public void filtersAndSortsByEndDate() throws Exception {
		PurchaseOrder late = order(Status.PENDING, "2027-02-09");
		PurchaseOrder early = order(Status.PENDING, "2027-02-04");
		mvc.perform(get("/api/pos/filterbyenddate?endDate=2027-02-09"))
				.andExpect(jsonPath("$.collection.items[*].href").value(contains("/api/pos/" + late.getId())));
		mvc.perform(get("/api/pos/filterbyenddate")).andExpect(status().isBadRequest());
		mvc.perform(get("/api/pos/sortbyenddate")).andExpect(
				jsonPath("$.collection.items[*].href").value(contains("/api/pos/" + early.getId(), "/api/pos/" + late.getId())));
	}

	/**
	 * createPurchaseOrder books three days (end minus start) at 100.00, giving a cost of 300.00
	 * and status PENDING. acceptPurchaseOrder takes the bare id as its body and approves the
	 * order. An unknown id passed to getPurchaseOrder gives 404.
	 */
	@Test
	public void executesServiceCommandsByName() throws Exception {
		command("createPurchaseOrder", booking(plant, "2027-02-01", "2027-02-04")).andExpect(status().isOk());
		PurchaseOrder po = poRepo.findAll().get(0);
		assertEquals(Status.PENDING, po.getStatus());
		assertEquals(new BigDecimal("300.00"), po.getCost());

		command("acceptPurchaseOrder", po.getId().toString()).andExpect(status().isOk());
		assertEquals(Status.APPROVED, po.getStatus());
		command("getStatus", "{\"id\":" + po.getId() + "}").andExpect(status().isOk());
		assertEquals(Status.PENDING_UPDATE, po.getStatus());
		command("getPurchaseOrder", "999999").andExpect(status().isNotFound());
	}

	/**
	 * The existing PENDING order holds the plant over four days counted inclusively. A booking
	 * that starts on its last day conflicts, so both ends count, and a booking that encloses it
	 * conflicts too. A booking that starts the next day succeeds. A count of two shows that
	 * rejected bookings save nothing.
	 */
	@Test
	public void bookedPlantIsNotAvailableOverlappingDatesInclusive() throws Exception {
		order(Status.PENDING, "2027-02-04");
		command("createPurchaseOrder", booking(plant, "2027-02-04", "2027-02-06")).andExpect(status().isConflict());
		command("createPurchaseOrder", booking(plant, "2027-01-20", "2027-02-10")).andExpect(status().isConflict());
		command("createPurchaseOrder", booking(plant, "2027-02-05", "2027-02-06")).andExpect(status().isOk());
		assertEquals(2, poRepo.count());
	}

	/**
	 * Each step posts one action to the same order's path and expects the status it sets, so the
	 * steps run in sequence from each previous state.
	 */
	@Test
	public void followsCommandsThroughTheOrderLifecycle() throws Exception {
		PurchaseOrder po = order(Status.PENDING, "2027-02-04");
		String[][] steps = { { "approvepo", "APPROVED" }, { "dispatchplant", "PLANTDISPATCHED" },
				{ "rejectplant", "PLANTREJECTED" }, { "deliverplant", "PLANTDELIVERED" }, { "returnplant", "PLANTRETURNED" },
				{ "invoice", "INVOICED" }, { "closepo", "CLOSED" }, { "rejectpo", "REJECTED" } };
		for (String[] step : steps) {
			mvc.perform(post("/api/pos/" + po.getId() + "/" + step[0]))
					.andExpect(jsonPath("$.collection.items[0].data[5].value").value(step[1]));
		}
	}

	/**
	 * updatepo moves the REJECTED order to PENDING over two days, so 2 × 100.00 = 200.00. The
	 * first extension overlaps those new days on the same plant and gets 409. The second succeeds:
	 * it puts the approved order in PENDING_UPDATE and saves a separate order for the new span at
	 * 4 × 100.00 = 400.00. Accepting the update copies its end date and approves the order again;
	 * rejecting it marks the update REJECTED.
	 */
	@Test
	public void updatesAndExtendsOrdersWithRepricing() throws Exception {
		PurchaseOrder rejected = order(Status.REJECTED, "2027-02-04");
		mvc.perform(post("/api/pos/" + rejected.getId() + "/updatepo").contentType(MediaType.APPLICATION_JSON)
				.content(booking(plant, "2027-03-01", "2027-03-03"))).andExpect(status().isOk());
		assertEquals(Status.PENDING, rejected.getStatus());
		assertEquals(new BigDecimal("200.00"), rejected.getCost());

		PurchaseOrder approved = order(Status.APPROVED, "2027-02-04");
		mvc.perform(post("/api/pos/" + approved.getId() + "/requestextension").contentType(MediaType.APPLICATION_JSON)
				.content(booking(plant, "2027-03-01", "2027-03-05"))).andExpect(status().isConflict());
		mvc.perform(post("/api/pos/" + approved.getId() + "/requestextension").contentType(MediaType.APPLICATION_JSON)
				.content(booking(plant, "2027-04-01", "2027-04-05"))).andExpect(status().isOk());
		assertEquals(Status.PENDING_UPDATE, approved.getStatus());
		PurchaseOrder update = poRepo.findByEndDate(LocalDate.parse("2027-04-05")).get(0);
		assertEquals(new BigDecimal("400.00"), update.getCost());

		poService.acceptPurchaseOrderUpdate(approved.getId(), update.getId());
		assertEquals(Status.APPROVED, approved.getStatus());
		assertEquals(LocalDate.parse("2027-04-05"), approved.getEndDate());
		poService.rejectPurchaseOrderUpdate(approved.getId(), update.getId());
		assertEquals(Status.REJECTED, update.getStatus());
	}

}
