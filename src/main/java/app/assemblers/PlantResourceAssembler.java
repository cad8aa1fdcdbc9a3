/*
 * Maps between Plant entities and PlantResource objects for the plant endpoints. tomodel writes
 * the cost, description and name properties, read from the request body string by
 * CollectionParserHelper, onto a Plant the caller supplies. toResource and toResources go the
 * other way, building each resource through the base class's createResourceWithId and then copying
 * the entity's fields onto it.
 */
package app.assemblers;

import com.app.controllers.PlantController;
import com.app.model.Plant;
import com.app.resource.PlantResource;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.hamnaberg.json.Property;

import org.springframework.stereotype.Service;

import util.CollectionParserHelper;
import util.ResourceAssemblerSupport;

@Service
public class PlantResourceAssembler extends ResourceAssemblerSupport<Plant, PlantResource> {
  

  public PlantResourceAssembler() {
	        super(PlantController.class, PlantResource.class);
	    }

  
  /**
   * Mutates and returns the same Plant it was given. The cost text goes through the BigDecimal
   * constructor first, so a value it cannot parse throws before description or name are touched.
   */
  public Plant tomodel(Plant plant,String Collection) throws IOException{
	Map<String, Property> properties = CollectionParserHelper.getProperties(Collection);
	plant.setPrice(new BigDecimal(CollectionParserHelper.getPropertyValue(properties, "cost")));
	plant.setDescription(CollectionParserHelper.getPropertyValue(properties, "description"));
	plant.setName(CollectionParserHelper.getPropertyValue(properties, "name"));
	
	return plant;
  }

	@SuppressWarnings({ "deprecation", "unchecked" })
	@Override
	public PlantResource toResource(Plant plant) {
		PlantResource res=  createResourceWithId(plant.getId(),plant); 

	      res.setId(plant.getId());
	      res.setName(plant.getName());
	      res.setDescription(plant.getDescription());
	      res.setPrice(plant.getPrice());
	      return res;
		      
		
	}
  
	/**
	 * Keeps the input order; an empty list yields an empty list.
	 */
	public List<PlantResource> toResources(List<Plant> all) {
        List<PlantResource> newPlants  = new ArrayList<PlantResource>();
        for (Plant plant : all){
             newPlants.add(toResource(plant));
        }
        return newPlants;
    }
 
}
