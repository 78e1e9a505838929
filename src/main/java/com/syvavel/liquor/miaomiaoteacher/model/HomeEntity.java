/*
 * Models the home page reply as four independent lists under data: banners (picture and link),
 * notices (text only), exclusive courses and news. ExclusiveBean is also the row of FeatureEntity
 * and FamousCircleListEntity, and NewsBean is the row of NewInformationEntity. Adding or renaming
 * a field here therefore changes those replies too.
 */
package com.syvavel.liquor.miaomiaoteacher.model;

import java.util.List;

/**
 * Reply of a=index: the home page's banners, notices, exclusive courses and news.
 */
public class HomeEntity extends BaseEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * None of the four lists has a default and none is checked here, so a caller tests each
         * one for null on its own before use.
         */
        private List<BannerBean> banner;
        private List<NoticeBean> notice;
        private List<ExclusiveBean> exclusive;
        private List<NewsBean> news;

        public List<BannerBean> getBanner() {
            return banner;
        }

        public List<NoticeBean> getNotice() {
            return notice;
        }

        public List<ExclusiveBean> getExclusive() {
            return exclusive;
        }

        public List<NewsBean> getNews() {
            return news;
        }

        public static class BannerBean {
            private String picurl;
            private String linkurl;

            public String getPicurl() {
                return picurl;
            }

            public String getLinkurl() {
                return linkurl;
            }
        }

        public static class NoticeBean {
            private String content;

            public String getContent() {
                return content;
            }
        }

        /**
         * FeatureEntity.DataBean.InfoBean and FamousCircleListEntity.DataBean.InfoBean subclass
         * this class without adding fields of their own.
         */
        public static class ExclusiveBean {
            private String title;
            private String lecturer;
            private String content;
            private String picurl;
            private String linkurl;

            public String getTitle() {
                return title;
            }

            public String getLecturer() {
                return lecturer;
            }

            public String getContent() {
                return content;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getLinkurl() {
                return linkurl;
            }
        }

        /**
         * NewInformationEntity.DataBean.InfoBean subclasses this class. hits stays text, e.g.
         * "12", and needs parsing before any arithmetic.
         */
        public static class NewsBean {
            private String title;
            private String picurl;
            private String time;
            private String hits;
            private String url;

            public String getTitle() {
                return title;
            }

            public String getPicurl() {
                return picurl;
            }

            public String getTime() {
                return time;
            }

            public String getHits() {
                return hits;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
