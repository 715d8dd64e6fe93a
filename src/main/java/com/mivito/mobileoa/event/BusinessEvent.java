/*
 * Mutable carrier pairing a BusinessInfo with an int type code.
 */
package com.mivito.mobileoa.event;

import com.mivito.mobileoa.entity.BusinessInfo;

public class BusinessEvent {
    public int type;//1add 2 edit
    public BusinessInfo businessInfo;
}
