package com.valdatix.models;

/**
 * One entry of an exhibitor type, category or industrial-parameter list, as returned by
 * ExhibitorTypeCategoryIndustrialParameterCount.getList. Its callers only count the entries.
 */
public class MenuTypes
{
}
