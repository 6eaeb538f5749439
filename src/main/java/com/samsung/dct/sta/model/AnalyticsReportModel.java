package com.samsung.dct.sta.model;

/**
 * Base of the classes that build analytics reports.
 */
public class AnalyticsReportModel {
}
