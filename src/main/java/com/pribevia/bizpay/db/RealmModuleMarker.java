package com.pribevia.bizpay.db;

/**
 * Realm Module 实现的标记接口.
 */
interface RealmModuleMarker {
}
