/*
 * Deletes demo locations by name pattern, one sequential suspending call per city, each finishing
 * before the next starts.
 */
package app.tornevex.shoppingcalculator.utils

suspend fun deleteDemoDataWork() {
    // Each argument wraps a name in %, so under SQL LIKE matching it would match anywhere in the
    // name, not only at the start.
    DataUtil.appRepo.deleteLocationsByPrefix("%California%")
    DataUtil.appRepo.deleteLocationsByPrefix("%香港%")
    DataUtil.appRepo.deleteLocationsByPrefix("%上海%")
    DataUtil.appRepo.deleteLocationsByPrefix("%Madrid%")
    DataUtil.appRepo.deleteLocationsByPrefix("%Paris%")
    DataUtil.appRepo.deleteLocationsByPrefix("%Berlin%")
    DataUtil.appRepo.deleteLocationsByPrefix("%Lisoa%")
    DataUtil.appRepo.deleteLocationsByPrefix("%Москва%")
    DataUtil.appRepo.deleteLocationsByPrefix("%東京%")
    DataUtil.appRepo.deleteLocationsByPrefix("%서울%")
}
