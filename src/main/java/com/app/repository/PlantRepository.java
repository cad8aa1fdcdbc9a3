/*
 * Spring Data repository for Plant entities that adds a date-range availability lookup and
 * case-insensitive name filtering for Querydsl predicates. PurchaseOrderService calls
 * findAvailableByIdAndBetweenDates before creating or changing an order. A null result means
 * either no plant has that id or an order already overlaps the range.
 */
package com.app.repository;

import com.app.model.Plant;
import com.app.model.QPlant;
import com.mysema.query.types.path.StringPath;

import java.time.LocalDate;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.querydsl.QueryDslPredicateExecutor;
import org.springframework.data.querydsl.binding.QuerydslBinderCustomizer;
import org.springframework.data.querydsl.binding.QuerydslBindings;
import org.springframework.data.repository.query.Param;
import org.springframework.stereotype.Repository;

/**
 * Both ends of the range are inclusive: an order running from day 1 to day 5 blocks a request for
 * days 5 to 9, because its endDate 5 lies in [5, 9].
 */
@Repository
public interface PlantRepository extends JpaRepository<Plant,Long>,QueryDslPredicateExecutor<Plant>,QuerydslBinderCustomizer<QPlant> {
	
	// Returns the plant only if no purchase order for it overlaps the given date range
	@Query(	"SELECT p from Plant p WHERE p.id = :id " +
			"AND (SELECT COUNT(po) FROM PurchaseOrder po WHERE po.plant.id = p.id "+
				 "AND ((po.startDate <= :to AND  po.startDate >= :from) OR (po.endDate <= :to AND  po.endDate >= :from)"+
				 " OR (po.startDate <= :from AND po.endDate >= :to)))"+
				 " = 0")
	public Plant findAvailableByIdAndBetweenDates(@Param("id") Long id,@Param("from") LocalDate from,@Param("to") LocalDate to);
	
	@Override
	default void customize(QuerydslBindings bindings, QPlant plant) {
		// A request filter on name matches every plant whose name contains the first supplied
		// value, ignoring case, rather than needing the whole name.
		bindings.bind(plant.name).first((StringPath path, String value) -> path.containsIgnoreCase(value));
	}
}
