/*
 * A reply puts the teams in team_score or in score, so a reader checks both, and either may be
 * null. The outer class and both nested classes implement Serializable. The two team lists are
 * declared as ArrayList, which is itself Serializable.
 */
package entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 团队（铁三）项目成绩：team_score 或 score 中为各队成绩，每队含成员成绩
 */
public class EntitiyTiesanTeamScore implements Serializable {

    private ArrayList<TeamScore> team_score;
    private ArrayList<TeamScore> score;

    public ArrayList<TeamScore> getTeam_score() {
        return team_score;
    }

    public ArrayList<TeamScore> getScore() {
        return score;
    }

    /**
     * One team row. rank, score and integral stay strings as sent, so any numeric use needs
     * parsing. A team carries its members in only one of the two lists below, chosen by a scoring
     * type that is not stored in this class.
     */
    public static class TeamScore implements Serializable {
        private String rank;
        private String num;
        private String name;
        private String team;
        private String score;
        private String integral;
        private String claim_flag;
        /**
         * scoreType 为 "0" 时成员在 sub_scores 中，其他类型在 member_scores 中
         */
        private List<MemberScores> member_scores;
        /**
         * Null or empty when the members sit in member_scores instead, so a reader falls back to
         * the other list.
         */
        private List<MemberScores> sub_scores;

        public String getRank() {
            return rank;
        }

        public String getNum() {
            return num;
        }

        public String getName() {
            return name;
        }

        public String getTeam() {
            return team;
        }

        public String getScore() {
            return score;
        }

        public String getIntegral() {
            return integral;
        }

        public String getClaim_flag() {
            return claim_flag;
        }

        public List<MemberScores> getMember_scores() {
            return member_scores;
        }

        public List<MemberScores> getSub_scores() {
            return sub_scores;
        }
    }

    /**
     * One member's result: start number, name and a value string.
     */
    public static class MemberScores implements Serializable {
        private String num;
        private String name;
        private String value;

        public String getNum() {
            return num;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
