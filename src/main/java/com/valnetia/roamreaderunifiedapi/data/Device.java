package com.valnetia.roamreaderunifiedapi.data;

import java.io.Serializable;

/**
 * A reader found by a device search.
 */
public class Device implements Serializable {
}
