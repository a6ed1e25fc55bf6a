package com.garratro.sale.entity;

/**
 * One of my offers, with the demand's company name and logo: the fields of an OfferPrice.
 */
public class OfferCard extends OfferPrice {
}
