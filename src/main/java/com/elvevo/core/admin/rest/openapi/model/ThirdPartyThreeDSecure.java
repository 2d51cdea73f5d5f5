package com.elvevo.core.admin.rest.openapi.model;

/**
 * 3-D Secure done by a third party.
 */
public class ThirdPartyThreeDSecure extends ThreeDSecure {
}
