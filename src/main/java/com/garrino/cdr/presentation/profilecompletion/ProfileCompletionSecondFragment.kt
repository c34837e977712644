/*
 * Edits the second page of a user profile (postal code, level and diploma, specialities, domain
 * and sectors) on the UserProfile that the host ProfileCompletionActivity returns from
 * getProfile(). Tapping a card starts a picker activity for a result. onActivityResult sends the
 * picked objects to the set* methods, which write ids into the profile and restyle the matching
 * card. A parent choice comes before its children: changing the level or diploma clears the
 * specialities, and changing the domain clears the sectors. Each change recomputes the validation
 * button from profile.isComplete(), and tapping the button hands the profile to the host's
 * saveProfile.
 */
package com.garrino.cdr.presentation.profilecompletion

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.garrino.cdr.domain.userprofile.DiplomaInfo
import com.garrino.cdr.domain.userprofile.DomainInfo
import com.garrino.cdr.domain.userprofile.LevelInfo
import com.garrino.cdr.domain.userprofile.SectorInfo
import com.garrino.cdr.domain.userprofile.SpecialityInfo
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentProfileCompletionSecondBinding

class ProfileCompletionSecondFragment : BaseFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView. Helpers reach it through ?. so they do
     * nothing when no view exists. onCreateView uses !! because the binding was inflated just
     * above.
     */
    private var binding: FragmentProfileCompletionSecondBinding? = null
    /**
     * Stays null when the host is not a ProfileCompletionActivity. Then every display method
     * returns early and the validation button stays disabled.
     */
    private var profile: UserProfile? = null

    companion object {
        /**
         * onActivityResult tells the four picker activities apart by these request codes, so they
         * must stay distinct.
         */
        private const val REQUEST_LEVEL_AND_DIPLOMA = 7321
        private const val REQUEST_SPECIALITY_LIST = 7322
        private const val REQUEST_DOMAIN = 7451
        private const val REQUEST_SECTOR_LIST = 7452

        val TAG: String = ProfileCompletionSecondFragment::class.java.simpleName

        fun newInstance() = ProfileCompletionSecondFragment()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentProfileCompletionSecondBinding.inflate(inflater, container, false)

        // Transition names pair these two views with views of the same name in a shared-element
        // transition.
        ViewCompat.setTransitionName(binding!!.validationButton, "buttonTransition")
        ViewCompat.setTransitionName(binding!!.buttonImage, "imageTransition")

        // Read before any update call, because every update and set method below resolves its ids
        // against this profile.
        profile = (activity as? ProfileCompletionActivity)?.getProfile()

        (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_black)

        initTooltips()

        // A null status, or any status other than HIGH_SCHOOL, gets the student wording.
        when (profile?.status) {
            UserProfile.Status.HIGH_SCHOOL -> {
                binding!!.levelAndDiplomaLabel.text =
                        getString(R.string.level_and_diploma_label_high_school)
                binding!!.domainLabel.text = getString(R.string.domain_label_high_school)
            }
            else -> {
                binding!!.levelAndDiplomaLabel.text =
                        getString(R.string.level_and_diploma_label_student)
                binding!!.domainLabel.text = getString(R.string.domain_label_student)
            }
        }

        // Filled before the TextWatcher is added, so restoring the saved value does not run
        // afterTextChanged.
        binding!!.zipCodeEditText.setText(profile?.postalCode)

        // Runs before the speciality restore because updateSpecialityList resolves its diploma
        // from the stored level and diploma ids. If a stored level id such as "L9" is missing from
        // the status's levelList, levelInfo is null. setLevelAndDiploma then sees a changed id,
        // resets both ids to null and empties the specialities, so the next line reads an empty
        // list.
        updateLevelAndDiploma(profile?.scholarship?.levelId, profile?.scholarship?.diplomaId)
        // Stored speciality ids that the current diploma does not list are dropped when the list
        // is written back.
        updateSpecialityList(profile?.scholarship?.specialityIdList ?: listOf())

        // Same order rule as the scholarship pair: the domain must be resolved first so that the
        // sector lookup finds the right domain.
        updateDomain(profile?.studyArea?.domainId)
        updateSector(profile?.studyArea?.sectorIdList ?: listOf())

        // Sets the button after all the restore steps, whichever branches they took.
        updateValidationButtonState()
        binding!!.zipCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Stores the raw text on every edit, with no trimming or format check. Whether the
                // text is acceptable is left to isComplete().
                profile?.postalCode = s.toString()
                updateValidationButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        binding!!.levelAndDiplomaCard.setOnClickListener {
            displayLevelAndDiploma()
        }

        binding!!.specialityCard.setOnClickListener {
            displaySpecialities()
        }

        binding!!.domainCard.setOnClickListener {
            displayDomain()
        }

        binding!!.subdomainCard.setOnClickListener {
            displaySubdomain()
        }

        binding!!.validationButton.setOnClickListener {
            validateForm()
        }

        return binding!!.root
    }

    private fun initTooltips() {
        // Each tooltip toggles between VISIBLE and GONE on every tap of its icon or cue.
        binding?.zipCodeInputLayout?.setEndIconOnClickListener {
            binding?.tooltipZipCode?.apply {
                visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }

        binding?.levelAndDiplomaCue?.setOnClickListener {
            binding?.tooltipLevelAndDiploma?.apply {
                visibility = if (visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }

    /**
     * Looks up the scholarship info for the profile's current status; with no match the picker
     * gets an empty level list. It returns silently if the profile or context is null.
     */
    private fun displayLevelAndDiploma() {
        val profile = profile ?: return
        val status = profile.status
        val statusInfo = profile.statusScholarshipInfoList?.find { it.status == status }
        val levelList = statusInfo?.levelList ?: listOf()
        startActivityForResult(LevelListActivity.buildIntent(context = context ?: return,
                status = status,
                levelList = ArrayList(levelList),
                currentLevelId = profile.scholarship.levelId,
                currentDiplomaId = profile.scholarship.diplomaId,
                currentSpecialityIdList = ArrayList(profile.scholarship.specialityIdList)),
                REQUEST_LEVEL_AND_DIPLOMA)
    }

    /**
     * Walks status, then level, then diploma to find the specialities the picker may offer. A
     * missing link at any step gives the picker an empty list. The current selection is passed as
     * a copy.
     */
    private fun displaySpecialities() {
        val profile = profile ?: return

        val specialityIdList = profile.scholarship.specialityIdList?.let { ArrayList(it) }
                ?: arrayListOf()
        val status = profile.status
        val statusInfo = profile.statusScholarshipInfoList?.find { it.status == status }
        val levelId = profile.scholarship.levelId
        val levelInfo = statusInfo?.levelList?.find { it.id == levelId }
        val diplomaId = profile.scholarship.diplomaId
        val diplomaInfo = levelInfo?.diplomaList?.find { it.id == diplomaId }
        val specialityList = diplomaInfo?.specialityList ?: listOf()

        startActivityForResult(SpecialityListActivity.buildIntent(context = context ?: return,
                specialityList = ArrayList(specialityList),
                selectedSpecialityIdList = specialityIdList),
                REQUEST_SPECIALITY_LIST)
    }

    /**
     * Sends every domain in the profile, together with the current domain and sector ids, so the
     * picker can return both.
     */
    private fun displayDomain() {
        val profile = profile ?: return
        startActivityForResult(DomainListActivity.buildIntent(context = context ?: return,
                status = profile.status,
                domainList = ArrayList(profile.domainInfoList),
                currentDomainId = profile.studyArea.domainId,
                currentSectorIdList = ArrayList(profile.studyArea.sectorIdList)),
                REQUEST_DOMAIN)
    }

    /**
     * Offers only the sectors of the currently stored domain; with no stored or matching domain
     * the list is empty.
     */
    private fun displaySubdomain() {
        val profile = profile ?: return
        val sectorIdList = profile.studyArea.sectorIdList?.let { ArrayList(it) } ?: arrayListOf()
        val domainId = profile.studyArea.domainId
        val domainInfo = profile.domainInfoList.find { it.id == domainId }
        val sectorList = domainInfo?.sectorList ?: listOf()
        startActivityForResult(SectorListActivity.buildIntent(context = context ?: return,
                sectorList = ArrayList(sectorList),
                selectedSectorIdList = sectorIdList),
                REQUEST_SECTOR_LIST)
    }

    private fun updateValidationButtonState() {
        // Disabled whenever the profile is null.
        binding?.validationButton?.isEnabled = profile?.isComplete() ?: false
    }

    private fun validateForm() {
        // Does nothing when the profile is null or the host is another activity type.
        val profile = profile ?: return
        (activity as? ProfileCompletionActivity)?.saveProfile(profile)
    }

    /**
     * Resolves raw ids into info objects through the same status, level and diploma chain. An
     * unknown id resolves to null.
     */
    private fun updateLevelAndDiploma(levelId: String?, diplomaId: String?) {
        val status = profile?.status
        val statusInfo = profile?.statusScholarshipInfoList?.find { it.status == status }
        val levelInfo = statusInfo?.levelList?.find { it.id == levelId }
        val diplomaInfo = levelInfo?.diplomaList?.find { it.id == diplomaId }
        setLevelAndDiploma(levelInfo, diplomaInfo)
    }

    /**
     * Compares against the stored ids before overwriting them. For example, moving from diploma D1
     * to D2 under the same level clears the specialities. Passing the stored values again changes
     * nothing in the profile and only restyles the card.
     */
    private fun setLevelAndDiploma(levelInfo: LevelInfo?, diplomaInfo: DiplomaInfo?) {
        // A new level or diploma invalidates the previously selected specialities
        if (profile?.scholarship?.levelId != levelInfo?.id ||
                (profile?.scholarship?.diplomaId != diplomaInfo?.id)) {
            setSpecialityList(listOf())
            profile?.scholarship?.levelId = levelInfo?.id
            profile?.scholarship?.diplomaId = diplomaInfo?.id
            updateValidationButtonState()
        }
        // Nothing chosen: show the placeholder and hide the speciality card, since no diploma can
        // offer specialities.
        if (levelInfo == null && diplomaInfo == null) {
            binding?.levelAndDiplomaCard?.setCardBackgroundColor(Color.WHITE)
            binding?.levelAndDiplomaText?.text = getString(R.string.choose_level_or_diploma)
            context?.let { ctx ->
                binding?.levelAndDiplomaText?.setTextColor(ContextCompat.getColor(ctx,
                        R.color.blue_grey))
            }
            binding?.specialityCard?.visibility = View.GONE
            binding?.specialityLabel?.visibility = View.GONE
        } else {
            context?.let { ctx ->
                binding?.levelAndDiplomaCard?.setCardBackgroundColor(ContextCompat.getColor(ctx,
                        R.color.profile_completion))
            }
            // The level name goes first, with the diploma name on a second line only when it is
            // not blank. For example, "Licence" and "Maths" display as "Licence\nMaths", while a
            // blank diploma shows "Licence" alone.
            var text = levelInfo?.name
            if (!diplomaInfo?.name.isNullOrBlank()) {
                text = "$text\n${diplomaInfo?.name}"
            }
            binding?.levelAndDiplomaText?.text = text
            binding?.levelAndDiplomaText?.setTextColor(Color.WHITE)
            // The speciality card is shown only when the level has diplomas and the chosen diploma
            // offers at least one speciality.
            if (levelInfo?.diplomaList.isNullOrEmpty() || diplomaInfo?.specialityList.isNullOrEmpty()) {
                binding?.specialityCard?.visibility = View.GONE
                binding?.specialityLabel?.visibility = View.GONE
            } else {
                binding?.specialityCard?.visibility = View.VISIBLE
                binding?.specialityLabel?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Keeps only the ids that the current diploma actually lists, in the diploma's order rather
     * than the order of the input. If the chain cannot be resolved, the result is an empty list.
     */
    private fun updateSpecialityList(specialityIdList: List<String>) {
        val status = profile?.status
        val statusInfo = profile?.statusScholarshipInfoList?.find { it.status == status }
        val levelId = profile?.scholarship?.levelId
        val levelInfo = statusInfo?.levelList?.find { it.id == levelId }
        val diplomaId = profile?.scholarship?.diplomaId
        val diplomaInfo = levelInfo?.diplomaList?.find { it.id == diplomaId }
        val specialityList = diplomaInfo?.specialityList?.filter {
            specialityIdList.contains(it.id)
        }
        setSpecialityList(specialityList ?: listOf())
    }

    private fun setSpecialityList(specialityList: List<SpecialityInfo>) {
        // The profile keeps only ids; the SpecialityInfo objects are used just for display.
        profile?.scholarship?.specialityIdList = specialityList.map { it.id }

        if (specialityList.isEmpty()) {
            binding?.specialityCard?.setCardBackgroundColor(Color.WHITE)
            binding?.specialityText?.text = getString(R.string.choose_speciality)
            context?.let { ctx ->
                binding?.specialityText?.setTextColor(ContextCompat.getColor(ctx,
                        R.color.blue_grey))
            }
        } else {
            context?.let { ctx ->
                binding?.specialityCard?.setCardBackgroundColor(ContextCompat.getColor(ctx,
                        R.color.profile_completion))
            }
            // Names are joined one per line with a trailing comma, and a null name shows as an
            // empty entry.
            binding?.specialityText?.text = specialityList.joinToString(",\n") { it.name.orEmpty() }
            binding?.specialityText?.setTextColor(Color.WHITE)
        }

        updateValidationButtonState()
    }

    private fun updateDomain(domainId: String?) {
        // An id that is null or unknown resolves to no domain, which shows the placeholder.
        val domainInfo = profile?.domainInfoList?.find { it.id == domainId }
        setDomain(domainInfo)
    }

    private fun setDomain(domainInfo: DomainInfo?) {
        // A new domain invalidates the previously selected sectors
        if (profile?.studyArea?.domainId != domainInfo?.id) {
            updateSector(listOf())
            profile?.studyArea?.domainId = domainInfo?.id
            updateValidationButtonState()
        }
        // Sectors are offered only once a domain exists, so the sector card is hidden without one.
        if (domainInfo == null) {
            binding?.domainCard?.setCardBackgroundColor(Color.WHITE)
            binding?.domainText?.text = getString(R.string.choose_domain)
            context?.let { ctx ->
                binding?.domainText?.setTextColor(ContextCompat.getColor(ctx,
                        R.color.blue_grey))
            }
            binding?.subdomainCard?.visibility = View.GONE
            binding?.subdomainLabel?.visibility = View.GONE
        } else {
            context?.let { ctx ->
                binding?.domainCard?.setCardBackgroundColor(ContextCompat.getColor(ctx,
                        R.color.profile_completion))
            }
            binding?.domainText?.text = domainInfo.name
            binding?.domainText?.setTextColor(Color.WHITE)
            binding?.subdomainCard?.visibility = View.VISIBLE
            binding?.subdomainLabel?.visibility = View.VISIBLE
        }
    }

    private fun updateSector(sectorIdList: List<String>) {
        val domainId = profile?.studyArea?.domainId
        val domainInfo = profile?.domainInfoList?.find { it.id == domainId }
        // Filters the domain's own sectors by the given ids. Unknown ids are dropped, and the
        // domain's order is kept.
        val sectorList = domainInfo?.sectorList?.filter { sectorIdList.contains(it.id) }
        setSectorList(sectorList ?: listOf())
    }

    private fun setSectorList(sectorList: List<SectorInfo>) {
        // As with specialities, only ids are stored back into the profile.
        profile?.studyArea?.sectorIdList = sectorList.map { it.id }

        if (sectorList.isEmpty()) {
            binding?.subdomainCard?.setCardBackgroundColor(Color.WHITE)
            binding?.subdomainText?.text = getString(R.string.choose_subdomain)
            context?.let { ctx ->
                binding?.subdomainText?.setTextColor(ContextCompat.getColor(ctx,
                        R.color.blue_grey))
            }
        } else {
            context?.let { ctx ->
                binding?.subdomainCard?.setCardBackgroundColor(ContextCompat.getColor(ctx,
                        R.color.profile_completion))
            }
            binding?.subdomainText?.text = sectorList.joinToString(",\n") { it.name.orEmpty() }
            binding?.subdomainText?.setTextColor(Color.WHITE)
        }

        updateValidationButtonState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or other non-OK results leave the current selections untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // The level and diploma are set before the specialities because setLevelAndDiploma
                // clears specialities when either id changes. In the opposite order, the returned
                // specialities would be wiped.
                REQUEST_LEVEL_AND_DIPLOMA -> {
                    // A missing extra, or one of another type, becomes null through as?, which
                    // resets that choice to the placeholder.
                    val levelInfo = data?.getSerializableExtra("RESULT_LEVEL") as? LevelInfo
                    val diplomaInfo = data?.getSerializableExtra("RESULT_DIPLOMA") as? DiplomaInfo
                    setLevelAndDiploma(levelInfo, diplomaInfo)
                    val specialityList = data?.getSerializableExtra("RESULT_SPECIALITY_LIST") as? ArrayList<SpecialityInfo>
                    setSpecialityList(specialityList ?: listOf())
                }
                REQUEST_SPECIALITY_LIST -> {
                    val specialityList = data?.getSerializableExtra("RESULT_SPECIALITY_LIST") as? ArrayList<SpecialityInfo>
                    setSpecialityList(specialityList ?: listOf())
                }
                // Same order rule: setDomain clears the sectors on a domain change, so the
                // returned sectors are applied after it.
                REQUEST_DOMAIN -> {
                    val domainInfo = data?.getSerializableExtra("RESULT_DOMAIN") as? DomainInfo
                    setDomain(domainInfo)
                    val sectorList = data?.getSerializableExtra("RESULT_SECTOR_LIST") as? ArrayList<SectorInfo>
                    setSectorList(sectorList ?: listOf())
                }
                REQUEST_SECTOR_LIST -> {
                    val sectorList = data?.getSerializableExtra("RESULT_SECTOR_LIST") as? ArrayList<SectorInfo>
                    setSectorList(sectorList ?: listOf())
                }
            }
        }
    }

    override fun onDestroyView() {
        // Nulled before super so that later callbacks, such as a result arriving without a view,
        // update the profile without touching views.
        binding = null
        super.onDestroyView()
    }
}
