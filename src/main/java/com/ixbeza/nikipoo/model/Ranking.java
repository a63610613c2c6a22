package com.ixbeza.nikipoo.model;

/**
 * Element of the Users/GetNikipooRankning reply; PlusDetail reads the same reply.
 */
public class Ranking {
}
