package com.syvavel.liquor.miaomiaoteacher.model;

/**
 * Reply of a=goodsdrandcate: the video categories under cate_id ("0" for the top ones), in the
 * same id/classname lists as the other category replies.
 */
public class PrepareSubclassEntity extends TypeEntity {
}
