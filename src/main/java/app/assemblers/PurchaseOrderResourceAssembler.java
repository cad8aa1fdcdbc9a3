/*
 * Maps between PurchaseOrder entities and PurchaseOrderResource objects. tomodel copies cost,
 * three dates and status from the parsed body string onto an existing order. toResource fills a
 * resource from createResourceWithId and hands the nested plant to a shared
 * PlantResourceAssembler. It carries no @Service annotation, and the controller creates it with
 * new.
 */
package app.assemblers;

import com.app.controllers.PurchaseOrderController;
import com.app.model.PurchaseOrder;
import com.app.model.Status;
import com.app.resource.PurchaseOrderResource;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.hamnaberg.json.Property;

import util.CollectionParserHelper;
import util.ResourceAssemblerSupport;

public class PurchaseOrderResourceAssembler extends ResourceAssemblerSupport<PurchaseOrder, PurchaseOrderResource> {

    public PurchaseOrderResourceAssembler() {
        super(PurchaseOrderController.class, PurchaseOrderResource.class);
    }

    /**
     * Static and built with new, so every instance of this assembler shares one plant assembler
     * that Spring does not manage.
     */
    private static final PlantResourceAssembler plantResourceAssembler = new PlantResourceAssembler();

    /**
     * Returns the same order it was given. The plant is not read from the body, so the order keeps
     * whatever plant it already held. A bad cost throws NumberFormatException before any date is
     * set. Status.valueOf needs the exact constant name and throws IllegalArgumentException
     * otherwise.
     */
    public PurchaseOrder tomodel(PurchaseOrder po, String Collection) throws IOException{
        Map<String, Property> properties = CollectionParserHelper.getProperties(Collection);
        
        po.setCost(new BigDecimal(CollectionParserHelper.getPropertyValue(properties, "cost")));
        po.setStartDate(CollectionParserHelper.getLocalDate(properties, "startDate"));
        po.setEndDate(CollectionParserHelper.getLocalDate(properties, "endDate"));
        po.setCreatedDate(CollectionParserHelper.getLocalDate(properties, "createdDate"));
        po.setStatus(Status.valueOf(CollectionParserHelper.getPropertyValue(properties, "status")));
        return po;
      }
    
    @Override
    public PurchaseOrderResource toResource(PurchaseOrder po) {
        PurchaseOrderResource poResource = createResourceWithId(po.getId(), po);
        poResource.setId(po.getId());
        poResource.setCost(po.getCost());
        poResource.setEndDate(po.getEndDate());
        // An order without a plant gets a null plant resource, because the plant assembler's
        // toResource dereferences its argument.
        poResource.setPlant(po.getPlant() == null ? null : plantResourceAssembler.toResource(po.getPlant()));
        poResource.setStartDate(po.getStartDate());
        poResource.setCreatedDate(po.getCreatedDate());
        poResource.setStatus(po.getStatus());
        return poResource;
    }

    public List<PurchaseOrderResource> toResources(List<PurchaseOrder> all) {
        List<PurchaseOrderResource> newPos = new ArrayList<>();
        for (PurchaseOrder purchaseOrder : all) {
            newPos.add(toResource(purchaseOrder));
        }
        return newPos;
    }

}
