-- Sample content of the stand-in asset server: database 144 holds both exam types.
-- Car: quiz root 160 (training series 161, themes 170/180), mock exam 14, sudden death 1.
-- Motorbike: quiz root 7216 (training series 8477, theme 7220), mock exam 206, sudden death 2.
-- Lessons (both exam types): root 3611.
-- One statement per line group, each ending with ';' at the end of a line.

INSERT INTO category (id, parent_id, name, ordering) VALUES
 (3611, NULL, 'Cours', 0),
 (3620, 3611, 'La circulation', 1),
 (3621, 3620, 'La signalisation', 1),
 (3622, 3620, 'Les intersections', 2),
 (3630, 3611, 'Le conducteur', 2),
 (3631, 3630, 'La vigilance', 1),
 (160, NULL, 'Tests voiture', 0),
 (161, 160, 'Séries d''entraînement', 0),
 (170, 160, 'La circulation', 1),
 (171, 170, 'La signalisation', 1),
 (172, 170, 'Les intersections', 2),
 (180, 160, 'Le conducteur', 2),
 (181, 180, 'La vigilance', 1),
 (7216, NULL, 'Tests moto', 0),
 (8477, 7216, 'Séries d''entraînement moto', 0),
 (7220, 7216, 'L''équipement', 1),
 (7221, 7220, 'Le casque et les gants', 1);

INSERT INTO lesson (id, category_id, name, content, ordering, meta_access_type, meta_highlight, meta_video_lesson, meta_video_360, meta_quiz_associe_cdr) VALUES
 (1001, 3621, 'Les panneaux de danger', '<p>Les panneaux de danger sont triangulaires, à bordure rouge. Ils annoncent un danger à 150 m environ hors agglomération, à 50 m en agglomération.</p>', 1, 'Gratuit', 'true', 'non', NULL, 111),
 (1002, 3621, 'Les panneaux d''interdiction', '<video src="video_interdiction"></video><p>Les panneaux d''interdiction sont ronds, à bordure rouge. Leur effet cesse à la prochaine intersection, sauf indication contraire.</p>', 2, 'Gratuit', NULL, 'oui', 'false', 111),
 (1003, 3622, 'La priorité à droite', '<p>En l''absence de signalisation, je laisse passer les véhicules qui arrivent par ma droite.</p>', 1, 'Gratuit', NULL, 'non', NULL, 112),
 (1004, 3631, 'La fatigue', '<p>Bâillements, picotements des yeux, raideurs : ce sont les signes de la fatigue. Je fais une pause toutes les deux heures.</p>', 1, 'Payant', NULL, 'non', NULL, 121),
 (1005, 3631, 'L''alcool et la conduite', '<video src="video_alcool"></video><p>Le taux d''alcool maximal est de 0,5 g/l de sang, et de 0,2 g/l pendant le permis probatoire.</p>', 2, 'Payant', NULL, 'oui', 'false', 121);

INSERT INTO quiz (id, name, score, meta_access_type, meta_level) VALUES
 (101, 'Série d''entraînement 1', 2, 'Gratuit', 1),
 (102, 'Série d''entraînement 2', 2, 'Payant', 2),
 (111, 'La signalisation', 2, 'Gratuit', 1),
 (112, 'Les intersections', 2, 'Gratuit', 2),
 (121, 'La vigilance', 2, 'Payant', 3),
 (201, 'Série d''entraînement moto 1', 2, 'Gratuit', 1),
 (211, 'Le casque et les gants', 2, 'Payant', 2);

INSERT INTO quiz_category (quiz_id, category_id, ordering) VALUES
 (101, 161, 1), (102, 161, 2), (111, 171, 1), (112, 172, 1), (121, 181, 1), (201, 8477, 1), (211, 7221, 1);

INSERT INTO generated_quiz (id, name, score_basic) VALUES
 (14, 'Examen blanc', 5),
 (206, 'Examen blanc moto', 3);

INSERT INTO generated_quiz_rule (generated_quiz_id, category_id, nb_questions) VALUES
 (14, 160, 6),
 (206, 7216, 4);

INSERT INTO custom_quiz (id, name) VALUES
 (1, 'Mort subite'),
 (2, 'Mort subite moto');

INSERT INTO question (id, text) VALUES
 (1, 'Ce panneau indique :'),
 (2, 'Sur autoroute, par temps de pluie, la vitesse est limitée à :'),
 (3, 'En agglomération, je dépasse un cycliste en laissant un écart d''au moins :'),
 (4, 'À ce carrefour sans signalisation, un véhicule arrive par ma droite.'),
 (5, 'Quel panneau annonce une intersection où je dois céder le passage à droite ?'),
 (6, 'Au feu jaune fixe, je dois :'),
 (7, 'La fatigue au volant se manifeste par :'),
 (8, 'Pour un conducteur confirmé, le taux d''alcool maximal est de :'),
 (9, 'Téléphoner en tenant le téléphone en main en conduisant est :'),
 (10, 'Le casque homologué est obligatoire pour :'),
 (11, 'Les gants homologués sont obligatoires à moto :'),
 (12, 'À moto, par temps de pluie, je freine :'),
 (13, 'Pour être vu, à moto, de jour, je circule avec :');

INSERT INTO quiz_question (quiz_id, question_id, ordering) VALUES
 (101, 1, 1), (101, 2, 2), (101, 3, 3),
 (102, 4, 1), (102, 5, 2), (102, 6, 3),
 (111, 1, 1), (111, 5, 2), (111, 6, 3),
 (112, 4, 1), (112, 3, 2), (112, 2, 3),
 (121, 7, 1), (121, 8, 2), (121, 9, 3),
 (201, 10, 1), (201, 11, 2), (201, 12, 3),
 (211, 10, 1), (211, 11, 2), (211, 13, 3);

INSERT INTO sub_question (id, question_id, text, score, ordering) VALUES
 (1, 1, NULL, 1, 1),
 (2, 2, NULL, 1, 1),
 (3, 3, NULL, 1, 1),
 (4, 4, 'Je peux passer avant lui :', 0.5, 1),
 (5, 4, 'Je ralentis :', 0.5, 2),
 (6, 5, NULL, 1, 1),
 (7, 6, NULL, 1, 1),
 (8, 7, NULL, 1, 1),
 (9, 8, NULL, 1, 1),
 (10, 9, NULL, 1, 1),
 (11, 10, NULL, 1, 1),
 (12, 11, NULL, 1, 1),
 (13, 12, NULL, 1, 1),
 (14, 13, NULL, 1, 1);

INSERT INTO answer (id, sub_question_id, text, valid, ordering) VALUES
 (1, 1, 'un arrêt obligatoire', 1, 1), (2, 1, 'un cédez-le-passage', 0, 2), (3, 1, 'une interdiction de stationner', 0, 3),
 (4, 2, '110 km/h', 1, 1), (5, 2, '130 km/h', 0, 2), (6, 2, '90 km/h', 0, 3),
 (7, 3, '1 m', 1, 1), (8, 3, '50 cm', 0, 2),
 (9, 4, 'OUI', 0, 1), (10, 4, 'NON', 1, 2),
 (11, 5, 'OUI', 1, 1), (12, 5, 'NON', 0, 2),
 (13, 6, NULL, 1, 1), (14, 6, NULL, 0, 2), (32, 6, NULL, 0, 3), (33, 6, NULL, 0, 4),
 (15, 7, 'm''arrêter, sauf si cela est dangereux', 1, 1), (16, 7, 'accélérer pour passer', 0, 2),
 (17, 8, 'des bâillements', 1, 1), (18, 8, 'des picotements des yeux', 1, 2), (19, 8, 'une meilleure concentration', 0, 3),
 (20, 9, '0,5 g/l de sang', 1, 1), (21, 9, '0,8 g/l de sang', 0, 2),
 (22, 10, 'interdit', 1, 1), (23, 10, 'autorisé à faible vitesse', 0, 2),
 (24, 11, 'le conducteur et le passager', 1, 1), (25, 11, 'le conducteur seulement', 0, 2),
 (26, 12, 'OUI', 1, 1), (27, 12, 'NON', 0, 2),
 (28, 13, 'plus tôt et progressivement', 1, 1), (29, 13, 'plus tard et fortement', 0, 2),
 (30, 14, 'les feux de croisement allumés', 1, 1), (31, 14, 'les feux éteints', 0, 2);

INSERT INTO explanation (id, sub_question_id, text) VALUES
 (1, 1, 'Le panneau STOP impose l''arrêt à la limite de la chaussée abordée.'),
 (2, 2, 'Par temps de pluie, la vitesse maximale sur autoroute passe de 130 à 110 km/h.'),
 (3, 3, 'L''écart est d''au moins 1 m en agglomération et de 1,50 m hors agglomération.'),
 (4, 4, 'Sans signalisation, la priorité à droite s''applique : je le laisse passer.'),
 (5, 5, 'Je ralentis pour pouvoir m''arrêter et lui céder le passage.'),
 (6, 6, 'Le panneau triangulaire à croix noire annonce une intersection avec priorité à droite.'),
 (7, 7, 'Le feu jaune fixe impose l''arrêt, sauf si l''arrêt ne peut se faire dans de bonnes conditions de sécurité.'),
 (8, 8, 'Bâillements et picotements des yeux annoncent la fatigue : il faut s''arrêter.'),
 (9, 9, 'Le taux maximal est de 0,5 g/l de sang, 0,2 g/l en permis probatoire.'),
 (10, 10, 'Tenir son téléphone en main en conduisant est interdit, quelle que soit la vitesse.'),
 (11, 11, 'Le casque homologué est obligatoire pour le conducteur et le passager.'),
 (12, 12, 'Les gants homologués sont obligatoires pour le conducteur et le passager.'),
 (13, 13, 'Sur route mouillée, les distances de freinage s''allongent : je freine plus tôt, sans à-coups.'),
 (14, 14, 'Les feux de croisement allumés de jour rendent la moto plus visible.');

INSERT INTO media (id, okulus_id, mime_type, url) VALUES
 (1, 'panneau_stop', 'image/png', NULL),
 (2, 'panneau_ab1', 'image/png', NULL),
 (3, 'panneau_ab3a', 'image/png', NULL),
 (4, 'illustration_route', 'image/png', NULL),
 (5, 'video_interdiction', 'video/mp4', NULL),
 (6, 'video_alcool', 'video/mp4', NULL);

INSERT INTO media_link (media_id, owner, owner_id, ordering) VALUES
 (1, 'question', 1, 1),
 (2, 'answer', 13, 1),
 (3, 'answer', 14, 1),
 (1, 'answer', 32, 1),
 (4, 'answer', 33, 1),
 (4, 'quiz', 101, 1),
 (4, 'category', 171, 1),
 (4, 'generated_quiz', 14, 1),
 (1, 'lesson', 1001, 1),
 (5, 'lesson', 1002, 1),
 (6, 'lesson', 1005, 1);
