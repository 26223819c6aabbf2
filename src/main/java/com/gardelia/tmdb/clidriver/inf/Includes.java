/*
 * Filter that decides for each point whether its instant and value pass; as a Transferable it can
 * be serialized inside request orders.
 */
package com.gardelia.tmdb.clidriver.inf;

import org.joda.time.Instant;

public interface Includes extends Transferable{
    boolean isInclude(Instant date,double d);
}
