/*
 * One page of results with the total page count; Jackson ignores unknown JSON properties when
 * reading it.
 */
package es.bellalia.citius.hmb.sdk.auxmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaginatedResult<T> {
    public int numberOfPages;
    public List<T> result;
}
