package com.syvavel.liquor.miaomiaoteacher.model;

/**
 * Reply of a=famouscirclecate: the 名园建设 categories, in the same id/classname lists as the
 * other category replies.
 */
public class FamousCircleCategoryEntity extends TypeEntity {
}
