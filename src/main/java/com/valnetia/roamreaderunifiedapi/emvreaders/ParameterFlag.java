/*
 * Immutable pairing of a Parameter with an on/off flag, both fixed at construction.
 */
package com.valnetia.roamreaderunifiedapi.emvreaders;

import com.valnetia.roamreaderunifiedapi.constants.Parameter;

final class ParameterFlag {
	public final Parameter parameter;
	public final boolean enabled;
	
	public ParameterFlag(Parameter parameter, boolean enabled) {
		this.parameter = parameter;
		this.enabled = enabled;
	}
}
