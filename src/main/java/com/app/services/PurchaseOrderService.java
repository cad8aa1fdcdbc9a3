/*
 * Runs the purchase-order lifecycle on top of the two repositories. Most methods load an order by
 * id, overwrite its status, sometimes change its plant, dates and cost, and save it. Creation and
 * both update paths first ask PlantRepository whether the plant is free for the requested range,
 * and throw PlantNotAvailableException if not. Every cost set here is the plant price times the
 * whole days between start and end. An update request keeps two rows, the original and a proposed
 * copy, later settled by acceptPurchaseOrderUpdate or rejectPurchaseOrderUpdate with both ids.
 */
package com.app.services;

import com.app.exceptions.PONotFoundException;
import com.app.exceptions.PlantNotAvailableException;
import com.app.model.Plant;
import com.app.model.PurchaseOrder;
import com.app.model.Status;
import com.app.repository.PlantRepository;
import com.app.repository.PurchaseOrderRepository;
import com.app.resource.PurchaseOrderResource;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class PurchaseOrderService {

	@Autowired
	PlantRepository plantRepo;

	@Autowired
	PurchaseOrderRepository poRepo;

	/**
	 * Counts whole days, with the end day excluded: day 1 to day 4 gives 3, and the same day gives
	 * 0. A range that ends before it starts gives a negative count.
	 */
	public static int getDateDifference(LocalDate startDate, LocalDate endDate) {
		return (int) ChronoUnit.DAYS.between(startDate, endDate);
	}

	/**
	 * This method and the other single-status methods load the order, overwrite its status without
	 * checking the current one, and call save. The paths that change cost use saveAndFlush.
	 */
	public PurchaseOrder acceptPurchaseOrder(Long id) {
		PurchaseOrder po = poRepo.findOne(id);
		po.setStatus(Status.APPROVED);
		poRepo.save(po);
		return po;
	}

	/**
	 * The first id is the original order and the second is the proposed copy. Dates and plant move
	 * from the copy to the original, and the copy keeps its PENDING_UPDATE status.
	 */
	public PurchaseOrder acceptPurchaseOrderUpdate(Long id, Long upId) {
		PurchaseOrder po = poRepo.findOne(id);
		PurchaseOrder updatePo = poRepo.findOne(upId);

		po.setStartDate(updatePo.getStartDate());
		po.setEndDate(updatePo.getEndDate());
		po.setPlant(updatePo.getPlant());

		// Cost uses the copy's plant price. For example, price 100 over days 1 to 4 gives 100 × 3
		// = 300.
		BigDecimal difference = new BigDecimal(getDateDifference(po.getStartDate(), po.getEndDate()));
		BigDecimal cost = updatePo.getPlant().getPrice().multiply(difference);
		po.setCost(cost);
		po.setStatus(Status.APPROVED);
		po = poRepo.saveAndFlush(po);
		return po;
	}

	public PurchaseOrder closePurchaseOrder(Long id) {
		PurchaseOrder po = poRepo.findOne(id);
		po.setStatus(Status.CLOSED);
		poRepo.save(po);
		return po;
	}

	public PurchaseOrder confirmInvoiceSent(Long id) {
		PurchaseOrder po = poRepo.findOne(id);
		po.setStatus(Status.INVOICED);
		poRepo.save(po);
		return po;
	}

	/**
	 * The plant's availability is checked before anything is built, so a clash saves nothing.
	 */
	public PurchaseOrder createPurchaseOrder(PurchaseOrderResource por) throws PlantNotAvailableException {
		Plant plant = plantRepo.findAvailableByIdAndBetweenDates(por.getPlant().getId(), por.getStartDate(),
				por.getEndDate());
		if (plant == null) {
			throw new PlantNotAvailableException(por.getPlant().getId());
		}
		PurchaseOrder po = new PurchaseOrder();
		po.setPlant(plant);
		po.setStartDate(por.getStartDate());
		po.setEndDate(por.getEndDate());
		BigDecimal difference = new BigDecimal(getDateDifference(po.getStartDate(), po.getEndDate()));
		BigDecimal cost = plant.getPrice().multiply(difference);
		po.setCost(cost);
		po.setStatus(Status.PENDING);
		po = poRepo.saveAndFlush(po);
		return po;
	}

	/**
	 * Moves the order one step along its lifecycle. Where a case sets status more than once, only
	 * the last value stays: APPROVED becomes PENDING_UPDATE, PENDING becomes APPROVED, and
	 * PLANTDISPATCHED becomes PLANTREJECTED.
	 */
	public PurchaseOrder getStatus(PurchaseOrderResource por) {
		PurchaseOrder po = poRepo.findOne(por.getId());
		switch (po.getStatus()) {
		case APPROVED:
			po.setStatus(Status.CLOSED);
			po.setStatus(Status.PLANTDISPATCHED);
			po.setStatus(Status.PENDING_UPDATE);
			break;
		case CLOSED:
			po.setStatus(Status.PLANTDELIVERED);
			break;
		case INVOICED:
			po.setStatus(Status.PLANTDELIVERED);
			break;
		case PENDING:
			po.setStatus(Status.REJECTED);
			po.setStatus(Status.APPROVED);
			break;
		case PENDING_UPDATE:
			po.setStatus(Status.APPROVED);
			break;
		case PLANTDELIVERED:
			po.setStatus(Status.PLANTRETURNED);
			break;
		case PLANTDISPATCHED:
			po.setStatus(Status.PLANTDELIVERED);
			po.setStatus(Status.PLANTREJECTED);
			break;
		case PLANTREJECTED:
			po.setStatus(Status.PLANTRETURNED);
			break;
		case PLANTRETURNED:
			po.setStatus(Status.INVOICED);
			break;
		case REJECTED:
			po.setStatus(Status.PENDING);
			break;
		// Every Status constant has its own case, so this branch only matters if new constants are
		// added.
		default:
			break;
		}
		po = poRepo.saveAndFlush(po);
		return po;
	}

	public PurchaseOrder deliverPlant(Long id) {
		PurchaseOrder po = poRepo.findOne(id);
		po.setStatus(Status.PLANTDELIVERED);
		poRepo.save(po);
		return po;
	}

	public PurchaseOrder dispatchPlant(Long id) {
		PurchaseOrder po = poRepo.findOne(id);
		po.setStatus(Status.PLANTDISPATCHED);
		poRepo.save(po);
		return po;
	}

	public List<PurchaseOrder> getAll() {
		return poRepo.findAll();
	}

	/**
	 * In this class, only this method turns a missing id into PONotFoundException.
	 */
	public PurchaseOrder getPurchaseOrder(Long id) throws PONotFoundException {
		PurchaseOrder po = poRepo.findOne(id);
		if (po == null) {
			throw new PONotFoundException(id);
		}
		return po;
	}

	public PurchaseOrder rejectPlant(Long id) {
		PurchaseOrder po = poRepo.findOne(id);
		po.setStatus(Status.PLANTREJECTED);
		poRepo.save(po);
		return po;
	}

	public PurchaseOrder rejectPurchaseOrder(Long id) {
		PurchaseOrder po = poRepo.findOne(id);
		po.setStatus(Status.REJECTED);
		poRepo.save(po);
		return po;
	}

	/**
	 * Puts the original back to APPROVED and marks the proposed copy REJECTED, then returns the
	 * original.
	 */
	public PurchaseOrder rejectPurchaseOrderUpdate(Long id, Long upId) {
		PurchaseOrder po = poRepo.findOne(id);
		po.setStatus(Status.APPROVED);
		po = poRepo.saveAndFlush(po);

		PurchaseOrder updatePo = poRepo.findOne(upId);
		updatePo.setStatus(Status.REJECTED);
		poRepo.saveAndFlush(updatePo);
		return po;
	}

	/**
	 * The availability check runs before either save, so a clash leaves the original untouched.
	 * The new copy's id is not returned, so callers get the original.
	 */
	public PurchaseOrder requestPurchaseOrderUpdate(Long id, PurchaseOrderResource por)
			throws PlantNotAvailableException {
		PurchaseOrder po = poRepo.findOne(id);
		Plant plant = plantRepo.findAvailableByIdAndBetweenDates(por.getPlant().getId(), por.getStartDate(),
				por.getEndDate());
		if (plant == null) {
			throw new PlantNotAvailableException(por.getPlant().getId());
		}

		po.setStatus(Status.PENDING_UPDATE);
		po = poRepo.saveAndFlush(po);

		PurchaseOrder newPo = new PurchaseOrder();
		newPo.setPlant(plant);
		newPo.setStartDate(por.getStartDate());
		newPo.setEndDate(por.getEndDate());
		BigDecimal difference = new BigDecimal(getDateDifference(newPo.getStartDate(), newPo.getEndDate()));
		BigDecimal cost = plant.getPrice().multiply(difference);
		newPo.setCost(cost);
		newPo.setStatus(Status.PENDING_UPDATE);
		newPo = poRepo.saveAndFlush(newPo);
		return po;
	}

	public PurchaseOrder returnPlant(Long id) {
		PurchaseOrder po = poRepo.findOne(id);
		po.setStatus(Status.PLANTRETURNED);
		poRepo.save(po);
		return po;
	}

	/**
	 * Unlike requestPurchaseOrderUpdate, this edits the order in place and sends it back to
	 * PENDING for approval.
	 */
	public PurchaseOrder updatePurchaseOrder(Long id, PurchaseOrderResource por) throws PlantNotAvailableException {
		PurchaseOrder po = poRepo.findOne(id);
		Plant plant = plantRepo.findAvailableByIdAndBetweenDates(por.getPlant().getId(), por.getStartDate(),
				por.getEndDate());
		if (plant == null) {
			throw new PlantNotAvailableException(por.getPlant().getId());
		}

		BigDecimal difference = new BigDecimal(getDateDifference(por.getStartDate(), por.getEndDate()));
		BigDecimal cost = plant.getPrice().multiply(difference);
		po.setCost(cost);
		po.setStartDate(por.getStartDate());
		po.setEndDate(por.getEndDate());
		po.setPlant(plant);
		po.setStatus(Status.PENDING);
		po = poRepo.saveAndFlush(po);
		return po;

	}


}
