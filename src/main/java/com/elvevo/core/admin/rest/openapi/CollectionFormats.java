/*
 * Groups delimiter-named parameter classes: SSV, TSV and PIPES extend CSV, and SPACE extends SSV,
 * inheriting its toString.
 */
package com.elvevo.core.admin.rest.openapi;

public class CollectionFormats {

    public static class CSVParams {

        @Override
        public String toString() {
            // throw null raises a NullPointerException, so converting any of these classes to a
            // String throws instead of returning text.
            throw null;
        }
    }

    public static class SSVParams extends CSVParams {

        @Override
        public String toString() {
            throw null;
        }
    }

    public static class TSVParams extends CSVParams {

        @Override
        public String toString() {
            throw null;
        }
    }

    public static class PIPESParams extends CSVParams {

        @Override
        public String toString() {
            throw null;
        }
    }

    public static class SPACEParams extends SSVParams {
    }
}
