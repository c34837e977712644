/*
 * Category with a name, image id and counters for lessons, quizzes and sub-categories; its id goes
 * only to EntityLearning's constructor.
 */
package com.garrino.cdr.domain.category

import com.garrino.cdr.domain.EntityLearning

class Category(
    id: Int,
    val name: String,
    val nbLesson: Int,
    val nbLessonRead: Int,
    val nbQuizzes: Int,
    val nbQuizzesEnd: Int,
    val nbQuizzesPremium: Int,
    val nbSubCategories: Int,
    val imageId: String
) : EntityLearning(id)
