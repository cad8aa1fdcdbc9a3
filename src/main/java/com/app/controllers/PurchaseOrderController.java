/*
 * Serves purchase orders over /api/pos. The plain create and update handlers parse string bodies
 * with the assembler's tomodel and save through the repository. State changes go to
 * PurchaseOrderService, either through one POST endpoint per action or through executeCommand,
 * which picks a service method by the name in the domain-model header. Every write handler except
 * executeCommand ends by returning getPurchaseOrders: the service's full order list, rendered by
 * PurchaseOrderResource.toCollections.
 */
package com.app.controllers;

import app.assemblers.PurchaseOrderResourceAssembler;

import com.app.annotations.CJLink;
import com.app.exceptions.PONotFoundException;
import com.app.model.PurchaseOrder;
import com.app.repository.PurchaseOrderRepository;
import com.app.resource.PurchaseOrderResource;
import com.app.services.PurchaseOrderService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URISyntaxException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestHeader;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/api/pos")
@CJLink(name = "PO", prompt = "Purchase Orders", rel = "POs", href = "/api/pos")
public class PurchaseOrderController {

	@Autowired
	PurchaseOrderRepository repo;

	@Autowired
	PurchaseOrderService poService;
	/**
	 * Instantiated directly rather than autowired.
	 */
	PurchaseOrderResourceAssembler purchaseOrderResourceAssembler = new PurchaseOrderResourceAssembler();

	// The PurchaseOrderService methods that the "domain-model" header may name
	static final List<String> COMMANDS = Arrays.asList("acceptPurchaseOrder", "closePurchaseOrder",
			"confirmInvoiceSent", "createPurchaseOrder", "getStatus", "deliverPlant", "dispatchPlant", "getAll",
			"getPurchaseOrder", "rejectPlant", "rejectPurchaseOrder", "returnPlant");

	@RequestMapping(method = RequestMethod.GET, path = "")
	public String getPurchaseOrders() throws Exception {
		PurchaseOrderResource po = new PurchaseOrderResource();
		return po.toCollections(purchaseOrderResourceAssembler.toItems(poService.getAll()));
	}

	@RequestMapping(method = RequestMethod.POST)
	public String createPurchaseOrder(@RequestBody String collection) throws Exception {
		PurchaseOrder po = new PurchaseOrder();
		// Only cost, dates and status come from the body, and the order is saved straight through
		// the repository rather than through the service.
		po = purchaseOrderResourceAssembler.tomodel(po, collection);
		repo.save(po);

		return getPurchaseOrders();
	}

	@RequestMapping(method = RequestMethod.PUT, value = "/{id}")
	public String updatePurchaseOrder(@PathVariable Long id, @RequestBody String collection) throws Exception {
		// findOne returns null for an unknown id, and tomodel then throws a NullPointerException
		// on its first setter.
		PurchaseOrder po = repo.findOne(id);
		po = purchaseOrderResourceAssembler.tomodel(po, collection);
		// saveAndFlush pushes the change to the database at once, before the listing is read back.
		repo.saveAndFlush(po);

		return getPurchaseOrders();
	}

	@RequestMapping(method = RequestMethod.DELETE, value = "/{id}")
	public String deletePurchaseOrder(@PathVariable("id") Long id) throws Exception {
		System.out.println("PurchaseOrder Deleted" + id);
		// DELETE does not remove the row; it hands the id to the service's rejectPurchaseOrder,
		// the same call that /{id}/rejectpo makes.
		poService.rejectPurchaseOrder(id);
		return getPurchaseOrders();
	}

	@RequestMapping(method = RequestMethod.GET, value = "/{id}")
	public String getSinglePurchaseOrder(@PathVariable("id") Long id)
			throws IllegalArgumentException, IllegalAccessException, URISyntaxException, PONotFoundException {
		PurchaseOrderResource poRes = new PurchaseOrderResource();
		ArrayList<PurchaseOrder> pos = new ArrayList<PurchaseOrder>();
		PurchaseOrder po = poService.getPurchaseOrder(id);
		pos.add(po);
		return poRes.toCollections(purchaseOrderResourceAssembler.toItems(pos), null);
	}

	@RequestMapping(method = RequestMethod.GET, value = "/filterbyenddate")
	public String filterByEndDate(@RequestParam("endDate") String endDate) throws Exception {
		System.out.println(endDate);
		PurchaseOrderResource po = new PurchaseOrderResource();
		// LocalDate.parse accepts only ISO-8601 year-month-day text; any other format throws
		// DateTimeParseException before the repository is queried.
		return po.toCollections(purchaseOrderResourceAssembler.toItems(repo.findByEndDate(LocalDate.parse(endDate))));
	}

	@RequestMapping(method = RequestMethod.GET, value = "/sortbyenddate")
	public String sortByEndDate(@RequestParam(value = "endDate", required = false) String endDate) throws Exception {
		System.out.println(endDate);
		PurchaseOrderResource po = new PurchaseOrderResource();
		return po.toCollections(purchaseOrderResourceAssembler.toItems(repo.findAll(new Sort("endDate"))));
	}

	// Invokes the PurchaseOrderService method named in the "domain-model" header
	@RequestMapping(method = RequestMethod.POST, path = "/{id}")
	public String executeCommand(@PathVariable Long id, @RequestHeader("domain-model") String command, @RequestBody String json)
			throws Exception {
		
		// The whitelist is checked first, so only names in COMMANDS reach reflection; anything
		// else fails with "Command not found".
		if (!COMMANDS.contains(command)) {
			throw new Exception("Command not found");
		}
		// Each declared method whose name matches is handled, so overloads are each invoked. A
		// whitelisted name that matches no method does nothing and still returns the text below.
		for (Method method : PurchaseOrderService.class.getDeclaredMethods()) {
			if (method.getName().equals(command)) {
				Class<?>[] params = method.getParameterTypes();
				// For a one-parameter method, Jackson reads the body as that parameter's type,
				// with JavaTimeModule registered so java.time values deserialize. Example: header
				// dispatchPlant with body 5 reads 5 into the id parameter and calls dispatchPlant
				// with it. The path id is not used; the body alone supplies the argument.
				if (params.length == 1) {
					ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule());
					System.out.print("JSON " + json + "Params " + params[0]);

					try {
						method.invoke(poService, mapper.readValue(json, params[0]));
					} catch (InvocationTargetException e) {
						// Unwraps the reflection wrapper so the caller sees the service method's
						// own exception rather than InvocationTargetException.
						throw (Exception) e.getCause();
					}
				}
				else if(params != null && params.length == 0){
					method.invoke(poService);
				}else {
					throw new Exception("Command not found");
				}
			}
		}

		// Whatever the invoked method returned is discarded; the reply only names the command.
		return ("To execute " + command);
	}

	/**
	 * This handler and each action endpoint below pass the path id to a single service call and
	 * then return the full order listing.
	 */
	@RequestMapping(method = RequestMethod.POST, value = "/{id}/approvepo")
	public String approvePurchaseOrder(@PathVariable("id") Long id) throws Exception {
		poService.acceptPurchaseOrder(id);
		return getPurchaseOrders();
	}

	@RequestMapping(method = RequestMethod.POST, value = "/{id}/rejectpo")
	public String rejectPurchaseOrder(@PathVariable("id") Long id) throws Exception {
		poService.rejectPurchaseOrder(id);
		return getPurchaseOrders();
	}

	@RequestMapping(method = RequestMethod.POST, value = "/{id}/requestextension")
	public String requestExtension(@PathVariable("id") Long id, @RequestBody PurchaseOrderResource por) throws Exception {
		poService.requestPurchaseOrderUpdate(id, por);
		return getPurchaseOrders();
	}

	@RequestMapping(method = RequestMethod.POST, value = "/{id}/updatepo")
	public String updatePurchaseOrderCommand(@PathVariable("id") Long id, @RequestBody PurchaseOrderResource por) throws Exception {
		poService.updatePurchaseOrder(id, por);
		return getPurchaseOrders();
	}

	@RequestMapping(method = RequestMethod.POST, value = "/{id}/dispatchplant")
	public String dispatchPlant(@PathVariable("id") Long id) throws Exception {
		poService.dispatchPlant(id);
		return getPurchaseOrders();
	}

	@RequestMapping(method = RequestMethod.POST, value = "/{id}/rejectplant")
	public String rejectPlant(@PathVariable("id") Long id) throws Exception {
		poService.rejectPlant(id);
		return getPurchaseOrders();
	}

	@RequestMapping(method = RequestMethod.POST, value = "/{id}/deliverplant")
	public String deliverPlant(@PathVariable("id") Long id) throws Exception {
		poService.deliverPlant(id);
		return getPurchaseOrders();
	}

	@RequestMapping(method = RequestMethod.POST, value = "/{id}/returnplant")
	public String returnPlant(@PathVariable("id") Long id) throws Exception {
		poService.returnPlant(id);
		return getPurchaseOrders();
	}

	@RequestMapping(method = RequestMethod.POST, value = "/{id}/closepo")
	public String closePurchaseOrder(@PathVariable("id") Long id) throws Exception {
		poService.closePurchaseOrder(id);
		return getPurchaseOrders();
	}

	@RequestMapping(method = RequestMethod.POST, value = "/{id}/invoice")
	public String confirmInvoiceSent(@PathVariable("id") Long id) throws Exception {
		poService.confirmInvoiceSent(id);
		return getPurchaseOrders();
	}

}
