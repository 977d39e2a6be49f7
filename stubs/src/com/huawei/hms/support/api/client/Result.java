// Stand-in for Huawei HMS base: the base type of an API call's outcome.
package com.huawei.hms.support.api.client;

public abstract class Result {
}
