/*
 * Empty Jackson target: any JSON object maps to it, with unknown properties ignored.
 */
package com.selvario.imagamesrestclients.auxmodel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponTemplate {
}
