package com.ixbeza.nikipoo.model;

/**
 * Same JSON as Ranking (both parse Users/GetNikipooRankning).
 */
public class PlusDetail extends Ranking {
}
