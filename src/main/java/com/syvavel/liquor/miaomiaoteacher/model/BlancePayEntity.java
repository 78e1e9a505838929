package com.syvavel.liquor.miaomiaoteacher.model;

/**
 * Reply of a balance payment (paymode "3" of buycourse, livepay and pay): the outcome is in info.
 */
public class BlancePayEntity extends BaseEntity {
}
