/*
 * Defines a single callback through which model classes receive a Date.
 */
package com.elvevo.core.admin.rest;

import java.util.Date;

public interface ModelInterface {

    void onDate(Date date);
}
