package util;

/**
 * Converts a model of type T to D, which must extend ResourceSupport.
 */
public interface ResourceAssembler<T, D extends ResourceSupport<?>> {
  /**
   * Specifies rules of how to convert a data model to DTO.
   * @param t data model
   * @return data transfer object
   */
  D toResource(T t);
}
