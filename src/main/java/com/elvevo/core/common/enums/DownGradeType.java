/*
 * Lists the two downgrade kinds, SWIPED and KEYED.
 */
package com.elvevo.core.common.enums;

public enum DownGradeType {
    SWIPED,
    KEYED
}
