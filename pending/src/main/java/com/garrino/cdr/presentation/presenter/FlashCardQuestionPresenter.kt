package com.garrino.cdr.presentation.presenter

import com.garrino.cdr.domain.flashcards.interactor.GenerateFlashCardQuestions
import com.garrino.cdr.domain.flashcards.interactor.SetRoadSignRecognized
import com.garrino.cdr.domain.flashcards.model.RoadSignList
import com.garrino.cdr.presentation.model.flashcards.FlashcardModel
import com.garrino.cdr.presentation.view.FlashCardQuestionView

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class FlashCardQuestionPresenter(
        private val generateFlashCardQuestions: GenerateFlashCardQuestions,
        private val setRoadSignRecognized: SetRoadSignRecognized)
    : BasePresenter<RoadSignList>() {

    /**
     * Kept from the last request so showInView can tell whether learned signs were meant to be
     * hidden.
     */
    private var showLearnedSigns: Boolean = false

    fun initialize(view: FlashCardQuestionView) {
        super.view = view
    }

    fun getFlashCardList(showLearnedSigns: Boolean, flashcardCount: Int) {
        this.showLearnedSigns = showLearnedSigns

        showViewLoading()
        // The flag is inverted here: hiding learned signs asks only for signs still to learn.
        generateFlashCardQuestions.buildUseCaseSingle(excludeLearnedSigns = !showLearnedSigns, flashcardCount = flashcardCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(defaultEntityObserver)
    }

    fun setRoadSignRecognized(roadSignId: String) {
        setRoadSignRecognized.buildUseCase(roadSignId)
    }

    /**
     * Each sign is mapped to a FlashcardModel with id, name, image and recognitionCount before
     * rendering.
     */
    override fun showInView(content: RoadSignList) {
        val list = content.roadSignList.map { FlashcardModel(it.id,it.name,it.imageResourceName,it.recognitionCount) }
        (view as? FlashCardQuestionView)?.renderFlashCardList(list)

        // The message appears only when learned signs came back although the request asked to hide
        // them.
        if(content.containsLearnedSigns && !showLearnedSigns) {
            (view as? FlashCardQuestionView)?.displayLearnedSignsInsideMessage()
        }
    }
}
