/*
 * Holds a user's profile answers and judges whether the profile is complete against the option
 * trees it was built with. The first part needs a status, a first name and both newsletter
 * answers; high-school or student users who accepted a newsletter also need a postal code, a valid
 * level, diploma and speciality chain for their status, and a valid domain and sector chain. The
 * checks are not pure: a selection that no longer matches its options is cleared when reached, so
 * calling isComplete can rewrite scholarship and studyArea.
 */
package com.garrino.cdr.domain.userprofile

class UserProfile(val statusScholarshipInfoList: List<StatusScholarshipInfo>,
                  val domainInfoList: List<DomainInfo>,
                  val email: String,
                  var firstName: String?,
                  status: Status,
                  var newsletters: Newsletters,
                  var postalCode: String?,
                  var scholarship: Scholarship,
                  var studyArea: StudyArea) {

    // Changing the status resets the scholarship and study area choices
    var status = status
        set(value) {
            field = value
            scholarship = Scholarship()
            studyArea = StudyArea()
        }

    /**
     * Both conditions must hold: a STUDENT with garriNo false and partners null needs no second
     * part, since null is not true.
     */
    fun shouldCompleteSecondPart() = (status == Status.HIGH_SCHOOL || status == Status.STUDENT) &&
            (newsletters.garriNo == true || newsletters.partners == true)

    /**
     * If the first part fails, the second is never evaluated, so no selection is cleared.
     */
    fun isComplete() = isFirstPartComplete() && (!shouldCompleteSecondPart() || isSecondPartComplete(statusScholarshipInfoList, domainInfoList))

    fun isFirstPartComplete() = status != Status.NONE && firstName.isNullOrBlank().not() &&
            newsletters.garriNo != null && newsletters.partners != null

    private fun isSecondPartComplete(statusScholarshipInfoList: List<StatusScholarshipInfo>,
                                     domainInfoList: List<DomainInfo>): Boolean {
        // Takes the first entry whose status matches; a status with no entry makes the second part
        // incomplete.
        val statusScholarshipInfo = statusScholarshipInfoList.firstOrNull { it.status == status }

        // Short-circuits in order, so the domain check and its clearing only run when postal code,
        // status entry and scholarship all pass.
        return postalCode.isNullOrBlank().not() &&
                statusScholarshipInfo != null &&
                isScholarshipComplete(statusScholarshipInfo) &&
                isDomainComplete(domainInfoList)
    }

    private fun isScholarshipComplete(statusScholarshipInfo: StatusScholarshipInfo): Boolean {
        // A status that offers no levels needs no level choice.
        return statusScholarshipInfo.levelList.isEmpty() ||
                isLevelComplete(statusScholarshipInfo)
    }

    private fun isLevelComplete(statusScholarshipInfo: StatusScholarshipInfo): Boolean {
        val level = scholarship.levelId?.let { levelId ->
            statusScholarshipInfo.levelList.firstOrNull { it.id == levelId }
        }

        // Covers both an unset level and a stale id; clearing it drops a level that is no longer
        // offered.
        if (level == null) {
            scholarship.levelId = null
            return false
        }

        return level.diplomaList.isEmpty() || isDiplomaComplete(level)
    }

    private fun isDiplomaComplete(level: LevelInfo): Boolean {
        val diploma = scholarship.diplomaId?.let { diplomaId ->
            level.diplomaList.firstOrNull { it.id == diplomaId }
        }

        if (diploma == null) {
            scholarship.diplomaId = null
            return false
        }

        return diploma.specialityList.isEmpty() || isSpecialityListComplete(diploma)
    }

    private fun isSpecialityListComplete(diploma: DiplomaInfo): Boolean {
        // Ids not offered by this diploma are ignored and one match suffices: selected [a, x]
        // against options [a, b] passes and keeps x.
        val specialityList = diploma.specialityList.filter {
            scholarship.specialityIdList.contains(it.id)
        }

        if (specialityList.isEmpty()) {
            scholarship.specialityIdList = listOf()
            return false
        }

        return true
    }

    private fun isDomainComplete(domainInfoList: List<DomainInfo>): Boolean {
        val domain = studyArea.domainId?.let { domainId ->
            domainInfoList.firstOrNull { it.id == domainId }
        }

        if (domain == null) {
            studyArea.domainId = null
            return false
        }

        return domain.sectorList.isEmpty() || isSectorComplete(domain)
    }

    private fun isSectorComplete(domain: DomainInfo): Boolean {
        val sectorList = domain.sectorList.filter {
            studyArea.sectorIdList.contains(it.id)
        }

        if (sectorList.isEmpty()) {
            studyArea.sectorIdList = listOf()
            return false
        }

        return true
    }

    enum class Status {
        NONE,
        OTHER,
        PRO,
        JOB_SEEKER,
        HIGH_SCHOOL,
        STUDENT
    }

    class Newsletters(var garriNo: Boolean?, var partners: Boolean?)

    class Scholarship(var levelId: String? = null,
                      var diplomaId: String? = null,
                      var specialityIdList: List<String> = listOf())

    class StudyArea(var domainId: String? = null,
                    var sectorIdList: List<String> = listOf())
}
