/*
 * Mutable carrier pairing a CostInfo with an int type code.
 */
package com.mivito.mobileoa.event;

import com.mivito.mobileoa.entity.CostInfo;

public class CostEvent {
    public int type;//1add 2 edit
    public CostInfo costInfo;
}
