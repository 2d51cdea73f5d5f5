/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.elvevo.core.admin.rest;

class HeathCheckRestClient {
}
