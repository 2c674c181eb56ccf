package com.db.reflex.messages.config;

import java.io.Serializable;

/**
 * A shade of a currency pair's price.
 */
public class Shade implements Serializable {
}
