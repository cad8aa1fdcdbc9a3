/*
 * JPA repository for purchase orders, plus one derived finder on the exact end date.
 */
package com.app.repository;

import com.app.model.PurchaseOrder;

import java.time.LocalDate;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface PurchaseOrderRepository extends JpaRepository<PurchaseOrder,Long>{
	/**
	 * Spring Data returns an empty list, not null, when no order ends on that day.
	 */
	List<PurchaseOrder> findByEndDate(LocalDate endDate);

}
