package com.evneren.eportal.datamgr;

/**
 * any queries used with IDataManager classes will implement this interface in
 * order to pass in search information.
 *
 */
public interface IDataQuery {
}
