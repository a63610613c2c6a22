package com.ixbeza.nikipoo.modelnew;

/**
 * Category entry of a product ({"id", "name"}). Being a CategoryNew, it is Serializable and can be
 * used wherever a CategoryNew is expected.
 */
public class CategoryShort extends CategoryNew {
}
