package com.garrino.cdr;

import com.garrino.api.agentSmith.AgentSmithConfig;
import com.garrino.api.akmail.AKMailConfig;
import com.garrino.api.userProfile.UserProfileConfig;
import com.garrino.asset.manager.internal.model.State;
import com.garrino.bookmark.model.BookmarkApiUrl;
import com.garrino.cdr.data.engine.AnalyticsEngine;
import com.garrino.reportmanager.ReportManager;

/**
 * Production setup: every backend client uses its PROD domain, and the local database starts in
 * the ACTIVE state.
 */
public class CdrApplication extends BaseApplication {

  /** The running application, for the static getters the older screens call. */
  private static CdrApplication instance;

  @Override
  public void onCreate() {
    instance = this;
    super.onCreate();
  }

  public static AnalyticsEngine getAnalyticsEngine() {
    return AnalyticsEngine.Companion.getInstance(instance);
  }

  /**
   * The old static getUserId() and get*Repository() can't stand here (ContextWrapper and
   * BaseApplication have instance methods of those names); old callers go through this.
   */
  public static CdrApplication getInstance() {
    return instance;
  }

  @Override
  protected UserProfileConfig.DigiDomain getUserProfileDomain() {
    return UserProfileConfig.DigiDomain.PROD;
  }

  @Override
  protected AgentSmithConfig.DigiDomain getAgentSmithDomain() {
    return AgentSmithConfig.DigiDomain.PROD;
  }

  @Override
  protected AKMailConfig.DigiDomain getAKMailDomain() {
    return AKMailConfig.DigiDomain.PROD;
  }

  @Override
  protected State initDataBaseState() {
    return State.ACTIVE;
  }

  @Override
  protected BookmarkApiUrl getBookmarkApiUrl() {
    return BookmarkApiUrl.PROD;
  }

  @Override
  protected ReportManager.ApiUrl getReportManagerApiUrl() {
    return ReportManager.ApiUrl.PROD;
  }

  @Override
  public String getGraphQLUrl() {
    return "https://api.service.example/graphql";
  }
}
