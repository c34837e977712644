/*
 * Builds a Category summary from a stored category, with progress figures for the user from
 * CDRApplication.getUserId(). Read counts use Status.END for that user, and quiz and subcategory
 * totals come from the category's deep counts. The premium count walks the whole subcategory tree
 * through QuizMapper.isPremiumAccess.
 */
package com.garrino.cdr.data.entity.mapper;

import com.garrino.cdr.CDRApplication;
import com.garrino.cdr.domain.category.Category;
import com.garrino.learning.core.data.CategoryDataBase;
import com.garrino.learning.core.data.MediaDataBase;
import com.garrino.learning.core.data.QuizDataBase;
import com.garrino.learning.core.data.common.Status;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryMapper extends EntityMapper<CategoryDataBase, Category> {
  @Override
  public Category transform(CategoryDataBase categoryDB) {
    Category category = null;
    if (categoryDB != null) {
      int userId = CDRApplication.getUserId();

      category = new Category(categoryDB.getId());
      category.setName(categoryDB.getName());
      category.setNbLessonDirect(categoryDB.getNbLessonDirect());
      category.setNbLessonRead(categoryDB.getNbLessonsStatus(userId, Status.END));
      category.setNbQuizzes(categoryDB.getNbQuizDeep());
      category.setNbQuizzesEnd(categoryDB.getNbQuizzesStatus(userId, Status.END));
      category.setNbQuizzesPremium(getNbQuizzesPremium(categoryDB));
      category.setNbSubCategories(categoryDB.getNbChildDeep());

      List<MediaDataBase> mediaDataBases = categoryDB.getImages();
      if (!mediaDataBases.isEmpty()) {
        category.setImageId(mediaDataBases.get(0).getOkulusId());
      }
    }
    return category;
  }

  /**
   * The count is the size of a set, so duplicates found along different branches are not counted
   * twice.
   */
  private static int getNbQuizzesPremium(CategoryDataBase categoryDB) {
    return getQuizPremiumSet(categoryDB).size();
  }

  /**
   * Recurses into every subcategory before adding this category's own premium quizzes; the
   * recursion stops at categories without subcategories. The HashSet merges equal quizzes.
   * Example: a parent holding premium quiz A and a child holding A and premium quiz B gives {A,
   * B}, size 2.
   */
  private static Set<QuizDataBase> getQuizPremiumSet(CategoryDataBase categoryDB) {
    Set<QuizDataBase> quizSet = new HashSet<>();

    for (CategoryDataBase child : categoryDB.getSubCategories()) {
      quizSet.addAll(getQuizPremiumSet(child));
    }

    for (QuizDataBase quiz : categoryDB.getQuizzes()) {
      if (QuizMapper.isPremiumAccess(quiz)) {
        quizSet.add(quiz);
      }
    }

    return quizSet;
  }
}
