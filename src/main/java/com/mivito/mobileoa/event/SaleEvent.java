/*
 * Pairs a SaleInfo with an int type, which defaults to zero.
 */
package com.mivito.mobileoa.event;

import com.mivito.mobileoa.entity.SaleInfo;

/**
 *随访销售事件
 * */
public class SaleEvent {
    public SaleInfo saleInfo;//随访销售信息
    public int type;
}
